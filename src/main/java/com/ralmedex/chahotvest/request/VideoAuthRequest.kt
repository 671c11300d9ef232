/*
 * Video auth fields: video, cover and verifyCode strings, all non-null.
 */
package com.ralmedex.chahotvest.request

class VideoAuthRequest(val video: String, val cover: String, val verifyCode: String)
