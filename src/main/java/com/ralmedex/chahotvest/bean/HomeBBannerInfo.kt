/*
 * Holds one nullable image string, img, null by default.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class HomeBBannerInfo(var img: String? = null) : Serializable
