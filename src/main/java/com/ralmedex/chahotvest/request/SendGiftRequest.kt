/*
 * Gift request; num defaults to 1 when callers omit it.
 */
package com.ralmedex.chahotvest.request

class SendGiftRequest(val giftId: String?, val targetUserId: String?, val callId: String?, val num: Int = 1)
