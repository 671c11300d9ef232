/*
 * Request naming one user by userId, for VideoChatContract's getLanguage.
 */
package com.ralmedex.chahotvest.request

class GetLanguage(val userId: String)
