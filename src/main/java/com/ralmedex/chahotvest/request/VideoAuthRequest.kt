package com.ralmedex.chahotvest.request

class VideoAuthRequest
