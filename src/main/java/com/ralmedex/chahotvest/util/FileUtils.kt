/*
 * File helpers: the data path of a content uri through the content resolver, timestamped output
 * paths in the app's cache directory, and writing a bitmap to a PNG file.
 */
package com.ralmedex.chahotvest.util

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import com.priroria.baselibs.app.BaseApp
import java.io.File
import java.io.FileOutputStream

object FileUtils {
    /**
     * The file path behind a content uri, or null when the provider gives none.
     */
    fun getPath(context: Context, uri: Uri): String? {
        // use closes the cursor on every path, including the early return from inside the block.
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            if (it.moveToFirst()) return it.getString(0)
        }
        return null
    }

    fun getCustomVideoOutputPath(): String = outputFile("video_", ".mp4")

    fun getVideoCoverOutputPath(): String = outputFile("cover_", ".png")

    fun saveAsPngImage(bitmap: Bitmap, path: String) {
        // PNG is lossless, so the quality value of 100 has no effect.
        FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun outputFile(prefix: String, suffix: String): String =
        File(BaseApp.getContext().cacheDir, prefix + System.currentTimeMillis() + suffix).path
}
