/*
 * Wraps a list of VideoGiftInfo, empty by default.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class VideoGiftBean(var list: List<VideoGiftInfo> = listOf()) : Serializable
