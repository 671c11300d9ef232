/*
 * Logs the user in by sending a FirebaseRequest through the model and passing the outcome to the
 * view: success data goes to loginSuccess, and a result-code error goes to loginError.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.LoginHomeContract
import com.ralmedex.chahotvest.mvp.model.LoginHomeModel
import com.ralmedex.chahotvest.request.FirebaseRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

class LoginHomePresenter : BasePresenter<LoginHomeContract.Model, LoginHomeContract.View>(),LoginHomeContract.Presenter{
    override fun createModel(): LoginHomeContract.Model? = LoginHomeModel()

    override fun firebaseLogin(request: FirebaseRequest) {
        // A successful reply whose data is null reaches the view not at all. A result-code error
        // passes only its code on.
        mModel?.firebaseLogin(request)?.subscribe(mView, onSuccess = {
            it.data?.let {
                mView?.loginSuccess(it)
            }
        }, onResultCodeError = {
            mView?.loginError(it.code)
        }
        )
    }
}
