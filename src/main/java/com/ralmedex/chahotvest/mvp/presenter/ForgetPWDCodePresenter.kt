/*
 * Handles the forgotten-password steps of checking an email and validating a code. Each step
 * subscribes with the view attached and forwards non-null response data to a matching success
 * method on the view.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.ForgetPWDCodeContract
import com.ralmedex.chahotvest.mvp.model.ForgetPWDCodeModel
import com.ralmedex.chahotvest.mvp.model.ForgetPWDEmailModel
import com.ralmedex.chahotvest.request.ValidateCodeRequest
import com.ralmedex.chahotvest.request.ValidateEmailRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

class ForgetPWDCodePresenter : BasePresenter<ForgetPWDCodeContract.Model, ForgetPWDCodeContract.View>() , ForgetPWDCodeContract.Presenter {

    override fun validationEmail(request: ValidateEmailRequest) {
        // A new ForgetPWDEmailModel is used here rather than the model from createModel.
        // Null data calls no view method.
        ForgetPWDEmailModel().validationEmail(request)?.subscribe(mView, onSuccess = { next ->
            next.data?.let { data ->
                mView?.validationEmailSucc(data)
            }
        })
    }

    override fun validateCode(request: ValidateCodeRequest) {
        // This call uses the model from createModel. The request's smsCode is passed to the view
        // along with the response data. Nothing is sent if mModel is null, and null data calls no
        // view method. Only onSuccess is given, so no failure reaches the view from here.
        mModel?.validateCode(request)?.subscribe(mView, onSuccess = { next->
            next.data?.let { data->
                mView?.validateCodeSucc(data,request.smsCode)
            }
        })
    }

    override fun createModel(): ForgetPWDCodeContract.Model? {
        return ForgetPWDCodeModel()
    }

}
