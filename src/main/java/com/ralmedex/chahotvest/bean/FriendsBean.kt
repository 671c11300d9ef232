/*
 * Serializable wrapper for an optional list of FriendsInfoBean entries.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class FriendsBean(var data: List<FriendsInfoBean>? = null) : Serializable
