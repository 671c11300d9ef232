/*
 * Upload request: a key plus a non-null file path.
 */
package com.ralmedex.chahotvest.request

class UploadBaseInfoHeadRequest(val key: String, val path: String)
