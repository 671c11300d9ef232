/*
 * Video upload: key, file path, optional cover and Int uploadType.
 */
package com.ralmedex.chahotvest.request

class UploadPersonalVideoRequest(val key: String, val path: String, val videoCover: String?, val uploadType: Int)
