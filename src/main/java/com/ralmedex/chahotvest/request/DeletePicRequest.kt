/*
 * Request naming one picture by its key string.
 */
package com.ralmedex.chahotvest.request

class DeletePicRequest(val key: String)
