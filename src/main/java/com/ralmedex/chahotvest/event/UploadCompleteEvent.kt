/*
 * Event carrying coverPath, videoPath and serverCoverPath, all non-null strings.
 */
package com.ralmedex.chahotvest.event

class UploadCompleteEvent(val coverPath: String, val videoPath: String, val serverCoverPath: String)
