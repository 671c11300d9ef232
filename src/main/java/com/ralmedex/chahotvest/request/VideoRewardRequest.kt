/*
 * Gift-ask fields: callId, giftId and target, posted by AskGiftModel.
 */
package com.ralmedex.chahotvest.request

class VideoRewardRequest(val callId: String, val giftId: String, val target: String)
