/*
 * Request carrying an id string and a page number.
 */
package com.ralmedex.chahotvest.request

class HomeDataRequest(val id: String, val page: Int)
