/*
 * Sends an email-validation request through the model and hands the returned data to the view only
 * when a successful response carries non-null data. Both the model and view are null-checked, so
 * the call does nothing if either is absent.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.ForgetPWDEmailContract
import com.ralmedex.chahotvest.mvp.model.ForgetPWDEmailModel
import com.ralmedex.chahotvest.request.ValidateEmailRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

class ForgetPWDEmailPresenter : BasePresenter<ForgetPWDEmailContract.Model, ForgetPWDEmailContract.View>(), ForgetPWDEmailContract.Presenter {

    override fun createModel(): ForgetPWDEmailContract.Model? {
        return ForgetPWDEmailModel()
    }

    override fun validationEmail(request: ValidateEmailRequest) {
        mModel?.validationEmail(request)?.subscribe(mView, onSuccess = {
            if (it.data != null) {
                mView?.validationEmailSucc(it.data!!)
            }
        })
    }

}
