package com.ralmedex.chahotvest.util

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri

object PictureUtils {
    /**
     * The first frame of a local video, or null when it can't be read.
     */
    fun getVideoThumbnail(context: Context, path: String?): Bitmap? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(context, Uri.parse(path ?: return null))
            retriever.frameAtTime
        } catch (e: Exception) {
            null
        } finally {
            retriever.release()
        }
    }
}
