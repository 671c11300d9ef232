/*
 * Builds file paths under a fixed cache folder, rooted on external storage when it is mounted and
 * on the app's cache directory otherwise.
 */
package com.priroria.baselibs.rom

import android.content.Context
import android.os.Environment
import java.io.File

object FileUtil {

    private val DOWNLOAD_PATH = "/gChat/Download/"
    var CACHE = "/gChat/Cache/"
        private set
    private val APK_POSTFIX = ".apk"


    /**
     * 创建缓存文件
     */
    fun createCacheFile(context: Context?, fileName: String?): File {
        // A null context or fileName throws NullPointerException through !!.
        return createFile(context!!, CACHE, fileName!!)
    }

    private fun createFile(context: Context, parentPath: String, fileName: String): File {
        val fileDir: File
        //判断SD卡已挂载
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            fileDir = Environment.getExternalStorageDirectory()
        } else {
            fileDir = context.cacheDir
        }
        val parentFile = File(fileDir.absolutePath + parentPath)
        if (!parentFile.exists()) {
            parentFile.mkdirs()
        }
        // Only the parent directories are made; the returned File itself is not created.
        return File(parentFile, fileName)
    }
}
