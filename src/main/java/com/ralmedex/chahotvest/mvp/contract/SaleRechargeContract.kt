package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.RechargeOrderBean
import com.ralmedex.chahotvest.request.PrepareIAPRequest
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

/**
 * Declares no Model interface, unlike the other contracts here, so no Model type is tied to this
 * Presenter.
 */
class SaleRechargeContract {

    interface View : IView {
        fun prepareIAPSucc(result: RechargeOrderBean)
    }

    interface Presenter : IPresenter<View> {
        fun prepareIAP(request: PrepareIAPRequest)
    }
}
