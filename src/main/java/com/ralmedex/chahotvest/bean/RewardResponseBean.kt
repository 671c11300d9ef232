/*
 * Carries one Int balance, 0 by default.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class RewardResponseBean(var balance: Int = 0) : Serializable
