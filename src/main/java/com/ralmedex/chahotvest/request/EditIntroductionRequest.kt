/*
 * Request carrying the introduction text as one string.
 */
package com.ralmedex.chahotvest.request

class EditIntroductionRequest(val introduction: String)
