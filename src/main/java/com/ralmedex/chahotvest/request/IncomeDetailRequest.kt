/*
 * Request carrying only a page number for income details.
 */
package com.ralmedex.chahotvest.request

class IncomeDetailRequest(val page: Int)
