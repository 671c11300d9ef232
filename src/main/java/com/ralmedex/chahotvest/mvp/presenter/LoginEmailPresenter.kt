/*
 * Runs email login and Firebase login through the model. Both report success through
 * emailLoginSucc, so that callback cannot tell which path produced its argument. Only the email
 * path reports result-code errors to the view.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.LoginEmailContract
import com.ralmedex.chahotvest.mvp.model.LoginEmailModel
import com.ralmedex.chahotvest.request.EmailLoginRequest
import com.ralmedex.chahotvest.request.FirebaseRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

class LoginEmailPresenter : BasePresenter<LoginEmailContract.Model, LoginEmailContract.View>(), LoginEmailContract.Presenter {
    override fun createModel(): LoginEmailContract.Model? = LoginEmailModel()

    override fun emailLogin(request: EmailLoginRequest) {
        mModel?.emailLogin(request)?.subscribe(mView, onSuccess = {
            it.data?.let {
                mView?.emailLoginSucc(it)
            }
        }, onResultCodeError = {
            mView?.emailLoginError(it.code)
        })
    }

    override fun firebaseLogin(request: FirebaseRequest) {
        // No onResultCodeError handler is given here, so this method never calls emailLoginError.
        mModel?.firebaseLogin(request)?.subscribe(mView, onSuccess = {
            it.data?.let {
                mView?.emailLoginSucc(it)
            }
        })
    }
}
