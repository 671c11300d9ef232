/*
 * Request type with no properties, taken by MatchNewContract's addFriends.
 */
package com.ralmedex.chahotvest.request

class AddFriendRequest
