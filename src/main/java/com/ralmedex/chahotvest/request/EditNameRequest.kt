/*
 * Request carrying the new name as one string.
 */
package com.ralmedex.chahotvest.request

class EditNameRequest(val name: String)
