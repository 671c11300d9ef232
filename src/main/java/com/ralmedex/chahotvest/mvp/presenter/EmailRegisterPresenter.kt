/*
 * Sends email registration and Firebase login requests to the model and passes the results back to
 * the view. Each method gets an observable from the model, subscribes with the view attached, and
 * forwards non-null response data to the view. createModel returns the EmailReisterModel instance.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.EmailRegisterContract
import com.ralmedex.chahotvest.mvp.model.EmailReisterModel
import com.ralmedex.chahotvest.request.EmailRegisterRequest
import com.ralmedex.chahotvest.request.FirebaseRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

class EmailRegisterPresenter : BasePresenter<EmailRegisterContract.Model, EmailRegisterContract.View>() , EmailRegisterContract.Presenter{

    override fun emailRegister(request: EmailRegisterRequest) {
        // If mModel is null, nothing is sent. A successful response with null data calls no view
        // method. A result-code error passes only its code to emailRegisterError.
        mModel?.emailRegister(request)?.subscribe(mView, onSuccess = {
            it.data?.let { data ->
                mView?.emailRegisterSucc(data)
            }
        }, onResultCodeError = {
            mView?.emailRegisterError(it.code)
        })

    }

    override fun createModel(): EmailRegisterContract.Model? {
        return EmailReisterModel()
    }

    override fun firebaseLogin(request: FirebaseRequest) {
        // A response with null data calls no view method. Only an onSuccess handler is given, so this
        // presenter sends no failure to the view.
        mModel?.firebaseLogin(request)?.subscribe(mView,onSuccess = {
            it.data?.let { data->
                mView?.loginSucc(data)
            }
        })
    }

}
