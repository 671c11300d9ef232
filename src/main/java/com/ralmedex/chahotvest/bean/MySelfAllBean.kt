/*
 * Carries one Int state, 0 by default.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class MySelfAllBean(var state: Int = 0) : Serializable
