/*
 * Request carrying the new birthday as a string.
 */
package com.ralmedex.chahotvest.request

class EditBirthdayRequest(val birthday: String)
