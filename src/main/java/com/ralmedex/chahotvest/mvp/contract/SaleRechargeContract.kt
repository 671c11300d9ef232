/*
 * Defines the view and presenter for preparing an in-app purchase order: prepareIAP takes a
 * PrepareIAPRequest and prepareIAPSucc receives a RechargeOrderBean.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.RechargeOrderBean
import com.ralmedex.chahotvest.request.PrepareIAPRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

class SaleRechargeContract {

    interface View : IView {
        fun prepareIAPSucc(result: RechargeOrderBean)
    }

    interface Presenter : IPresenter<View> {
        fun prepareIAP(request: PrepareIAPRequest)
    }

    /**
     * Adds no methods beyond IModel.
     */
    interface Model : IModel
}
