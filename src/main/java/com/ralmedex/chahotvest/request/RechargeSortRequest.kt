/*
 * Request carrying a sourcename, used by MatchNewContract's getOnSaleGears.
 */
package com.ralmedex.chahotvest.request

class RechargeSortRequest(val sourcename: String)
