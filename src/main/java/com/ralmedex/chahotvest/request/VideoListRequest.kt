/*
 * Request naming one user by a uuid string.
 */
package com.ralmedex.chahotvest.request

class VideoListRequest(val uuid: String)
