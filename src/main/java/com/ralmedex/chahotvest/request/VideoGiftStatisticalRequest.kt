package com.ralmedex.chahotvest.request

class VideoGiftStatisticalRequest
