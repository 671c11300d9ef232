package com.ralmedex.chahotvest.bean

import java.io.Serializable

class VideoGiftBean : Serializable
