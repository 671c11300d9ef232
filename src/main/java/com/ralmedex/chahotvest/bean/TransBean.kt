package com.ralmedex.chahotvest.bean

import java.io.Serializable

/** One element of the translator's reply array. */
class TransBean(var translations: List<TransDetailBean> = listOf()) : Serializable
