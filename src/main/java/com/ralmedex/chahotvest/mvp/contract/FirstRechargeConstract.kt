/*
 * Sets the roles for preparing an in-app purchase order: the Presenter takes a PrepareIAPRequest
 * and the View receives a RechargeOrderBean.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.RechargeOrderBean
import com.ralmedex.chahotvest.request.PrepareIAPRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

interface FirstRechargeConstract {
    interface View : IView{
        fun prepareIAPSucc(result: RechargeOrderBean)
    }

    interface Presenter : IPresenter<View>{
        fun prepareIAP(request: PrepareIAPRequest)
    }

    /**
     * Adds no methods beyond IModel.
     */
    interface Model : IModel
}
