package com.ralmedex.chahotvest.bean

import java.io.Serializable

/** An IM custom message: the readers take its text from "title" and its kind from "type". */
class CustomTextMsgBean(var type: String = "100", var title: String) : Serializable
