package com.ralmedex.chahotvest.event

/** message is the JSON of a socket order message ({type, body}). */
class VideoCallOrderEvent(val message: String)
