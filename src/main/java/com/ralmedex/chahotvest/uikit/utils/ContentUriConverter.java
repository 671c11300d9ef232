package com.ralmedex.chahotvest.uikit.utils;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.priroria.baselibs.app.BaseApp;

/**
 * Turns a content:// uri of a picked file into its file path; a file:// uri gives its own path.
 */
public class ContentUriConverter {
    public static String getFilePath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = BaseApp.Companion.getContext().getContentResolver()
                .query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return uri.getPath();
    }
}
