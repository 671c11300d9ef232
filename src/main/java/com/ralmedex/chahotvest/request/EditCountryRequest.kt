/*
 * Request carrying one nullable tag string.
 */
package com.ralmedex.chahotvest.request

class EditCountryRequest(val tag: String?)
