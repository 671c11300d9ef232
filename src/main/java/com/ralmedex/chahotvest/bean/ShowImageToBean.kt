/*
 * Image entry: a nullable key and an image string, empty by default.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class ShowImageToBean(var key: String? = null, var image: String = "") : Serializable
