/*
 * One text string, empty by default; TransBean holds a list of these.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class TransDetailBean(var text: String = "") : Serializable
