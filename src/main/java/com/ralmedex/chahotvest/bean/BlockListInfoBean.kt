/*
 * Serializable entry with a non-null uuid and an optional head icon and name.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class BlockListInfoBean(var uuid: String = "", var headIcon: String? = null, var name: String? = null) : Serializable
