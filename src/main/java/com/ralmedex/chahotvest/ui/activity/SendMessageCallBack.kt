/*
 * Updates the given MessageInfo when the IM SDK send finishes: status 2 on success, 3 on error.
 */
package com.ralmedex.chahotvest.ui.activity

import com.ralmedex.chahotvest.bean.MessageInfo
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack

class SendMessageCallBack(private val message: MessageInfo) : TIMValueCallBack<TIMMessage> {
    override fun onSuccess(timMessage: TIMMessage) {
        message.status=2
        message.id=timMessage.msgId
    }

    /**
     * Failure leaves the message id unchanged.
     */
    override fun onError(code: Int, desc: String?) {
        message.status=3
    }
}
