/*
 * Declares the MVP interfaces for resetting a password from an EmailResetPWDRequest. The model
 * emits the outcome as an Observable of HttpResult.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.LoginBean
import com.ralmedex.chahotvest.request.EmailResetPWDRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface ResetPasswordContract {

    interface Model : IModel {
        fun resetPassword(request: EmailResetPWDRequest): Observable<HttpResult<LoginBean>>
    }

    interface View : IView {
        /**
         * Receives a full LoginBean rather than a bare flag, the same type the model's Observable
         * carries.
         */
        fun resetPasswordSucc(result: LoginBean)

    }

    interface Presenter : IPresenter<View> {
        fun resetPassword(request: EmailResetPWDRequest)

    }
}
