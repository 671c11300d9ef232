/*
 * Declares the MVP interfaces for fetching first-charge data as a FirstChargeBean. The presenter
 * takes no arguments, the model returns an Observable of HttpResult, and the view gets a success
 * callback.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.FirstChargeBean
import com.ralmedex.chahotvest.bean.HttpResult
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface RewardPannelContract {


    interface Model : IModel {
        fun getFirstCharge(): Observable<HttpResult<FirstChargeBean>>
    }

    interface View : IView {
        fun getFirstChargeSucc(result: FirstChargeBean)

    }

    interface Presenter : IPresenter<View> {
        fun getFirstCharge()

    }

}
