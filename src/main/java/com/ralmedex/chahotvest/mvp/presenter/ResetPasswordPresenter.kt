/*
 * Submits an email password-reset request through a ReseatPasswordModel and passes the returned
 * data to the view.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.ResetPasswordContract
import com.ralmedex.chahotvest.mvp.model.ReseatPasswordModel
import com.ralmedex.chahotvest.request.EmailResetPWDRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

//重置密码
class ResetPasswordPresenter :BasePresenter<ResetPasswordContract.Model, ResetPasswordContract.View>(),ResetPasswordContract.Presenter{
    /**
     * The ReseatPasswordModel returned here becomes mModel, which resetPassword below relies on;
     * if it were null, resetPassword would do nothing.
     */
    override fun createModel(): ResetPasswordContract.Model? = ReseatPasswordModel()

    //重置密码
    override fun resetPassword(request: EmailResetPWDRequest) {
        mModel?.resetPassword(request)?.subscribe(mView, onSuccess = {
            val bean=it.data
            if(null!=bean){
                mView?.resetPasswordSucc(bean)
            }
        })
    }

}
