/*
 * Upload request whose mutable query map holds extra parameters beside key and path.
 */
package com.ralmedex.chahotvest.request

class UploadPicRequest(val query: MutableMap<String, String>, val key: String, val path: String)
