/*
 * Request carrying only a page number for the friends list.
 */
package com.ralmedex.chahotvest.request

class GetFriendsList(val page: Int)
