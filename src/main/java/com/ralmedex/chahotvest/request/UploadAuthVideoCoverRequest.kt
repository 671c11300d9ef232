/*
 * Upload request: a key plus a nullable file path.
 */
package com.ralmedex.chahotvest.request

class UploadAuthVideoCoverRequest(val key: String, val path: String?)
