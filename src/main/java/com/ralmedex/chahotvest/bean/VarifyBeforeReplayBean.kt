/*
 * Pairs an answer flag, false by default, with an id, empty by default.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class VarifyBeforeReplayBean(var answer: Boolean = false, var id: String = "") : Serializable
