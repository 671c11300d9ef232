/*
 * Request listing the Long ids of videos, deleted in one call.
 */
package com.ralmedex.chahotvest.request

class DeletePersonalVideoRequest(val ids: ArrayList<Long>)
