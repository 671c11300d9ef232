/*
 * Upload request: a key plus a non-null file path.
 */
package com.ralmedex.chahotvest.request

class UploadAuthVideoRequest(val key: String, val path: String)
