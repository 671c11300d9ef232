/*
 * Request naming one user by a userId string.
 */
package com.ralmedex.chahotvest.request

class IMAddFriendRequest(val userId: String)
