/*
 * Request carrying the uuid that InBlackListModel posts.
 */
package com.ralmedex.chahotvest.request

class InBlackListRequest(val uuid: String)
