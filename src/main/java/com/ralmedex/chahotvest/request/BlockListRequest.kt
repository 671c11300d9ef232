/*
 * Request carrying only the page number of a list.
 */
package com.ralmedex.chahotvest.request

class BlockListRequest(val page: Int)
