/*
 * Request carrying the nullable uuid of one user.
 */
package com.ralmedex.chahotvest.request

class DeleteFriendRequest(val uuid: String?)
