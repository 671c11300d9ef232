/*
 * Declares the MVP interfaces for fetching a verification code as a String. The model wraps it in
 * an HttpResult Observable, and the view gets it through a success callback.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.HttpResult
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface RecordAuthVideoContract {

    interface Model : IModel {
        fun getVerifyCode(): Observable<HttpResult<String>>
    }


    interface View : IView {
        fun getVerifyCodeSucc(result: String)
    }


    interface Presenter : IPresenter<View> {
        fun getVerifyCode()

    }

}
