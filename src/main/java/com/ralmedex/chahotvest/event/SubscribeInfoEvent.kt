/*
 * Event wrapping a SubscribeInfoBean that may be null.
 */
package com.ralmedex.chahotvest.event

import com.ralmedex.chahotvest.bean.SubscribeInfoBean

class SubscribeInfoEvent(val bean: SubscribeInfoBean?)
