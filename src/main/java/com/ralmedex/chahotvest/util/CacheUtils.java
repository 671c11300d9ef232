/*
 * Measures and empties two storage trees, a "gChat" folder and the app's internal files directory,
 * by walking them recursively; the size is summed in bytes and turned into text such as "1.5MB".
 */
package com.ralmedex.chahotvest.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {

    /**
     * 获取缓存大小
     */
    public static String getCacheSize(Context context) {
        long fileSize = 0;
        File cacheDir = CacheUtils.getChatCacheDir(context);
        fileSize += CacheUtils.getFolderSize(cacheDir);
        File filesDir = new File(context.getFilesDir().getAbsolutePath());
        fileSize += CacheUtils.getFolderSize(filesDir);
        return CacheUtils.formatSize(fileSize);

    }

    public static void clearCache(Context context) {
        deleteFolder(getChatCacheDir(context));
        deleteFolder(new File(context.getFilesDir().getAbsolutePath()));
    }

    /**
     * The gChat folder sits under the external storage root when that is mounted, else under the
     * app's internal cache dir; it need not exist, and a missing folder counts as zero.
     */
    private static File getChatCacheDir(Context context) {
        String cacheDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
           cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            cacheDir =  context.getCacheDir().getAbsolutePath();
        }
        String path = cacheDir + "/gChat";
        return new File(path);
    }

    /**
     * 获取目录文件大小
     */
    private static long getFolderSize(File dir) {
        long size = 0;
        File[] fileList = dir.listFiles();
        // listFiles gives null for a missing path, a plain file or an I/O error, so those add 0.
        if (fileList == null) {
            return size;
        }
        for (int i = 0; i < fileList.length; i++) {
            if (fileList[i].isDirectory()) {
                size = size + getFolderSize(fileList[i]);
            } else {
                size = size + fileList[i].length();
            }
        }
        return size;
    }

    /**
     * 删除文件
     */
    private static void deleteFolder(File file) {
        // Deletes files only, recursing into subfolders; the folders themselves, the top one
        // included, are kept, and a path that is not a directory is left alone.
        if (file.isDirectory()) {
            File files[] = file.listFiles();
            if (files == null) {
                return;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    files[i].delete();
                } else {
                    deleteFolder(files[i]);
                }
            }
        }
    }

    /**
     * 格式化单位
     */
    private static String formatSize(long size) {
        BigDecimal bigDecimal = new BigDecimal(size);
        // Both divisions keep 2 decimals and round away from zero: 1,572,864 bytes gives 1.5MB,
        // while exactly 1,048,576 gives 1.0, which is not above 1, so it shows as 1024.0KB; 0
        // bytes gives "0.0KB".
        float megaByte = bigDecimal.divide(new BigDecimal(1024*1024), 2,
                BigDecimal.ROUND_UP).floatValue();
        if (megaByte > 1) {
            return megaByte +"MB";
        }
        float kiloByte = bigDecimal.divide(new BigDecimal(1024), 2, BigDecimal.ROUND_UP).floatValue();
        return kiloByte + "KB";


    }
}
