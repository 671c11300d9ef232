/*
 * Request carrying the whole chosen language list, posted by PerfectLanguagesModel.
 */
package com.ralmedex.chahotvest.request

class EditLaunguageRequest(val languages: List<String>)
