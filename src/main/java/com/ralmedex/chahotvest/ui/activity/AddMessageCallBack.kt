/*
 * Receives IM SDK completion callbacks, ignoring both success and error outcomes.
 */
package com.ralmedex.chahotvest.ui.activity

import com.tencent.imsdk.TIMCallBack

class AddMessageCallBack : TIMCallBack {
    override fun onSuccess() {
    }

    override fun onError(code: Int, desc: String) {
    }

}
