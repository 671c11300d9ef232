/*
 * Request carrying only a page number.
 */
package com.ralmedex.chahotvest.request

class HomeCDataRequest(val page: Int)
