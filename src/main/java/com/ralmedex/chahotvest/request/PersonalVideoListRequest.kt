/*
 * Request carrying only a page number for personal videos.
 */
package com.ralmedex.chahotvest.request

class PersonalVideoListRequest(val page: Int)
