/*
 * Fetches a verify code through the model that createModel supplies, and hands it to the view only
 * when the response carries data.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.RecordAuthVideoContract
import com.ralmedex.chahotvest.mvp.model.RecordAuthVideoModel
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

//录制认证视频
class RecordAuthVideoPresenter: BasePresenter<RecordAuthVideoContract.Model, RecordAuthVideoContract.View>(), RecordAuthVideoContract.Presenter {
    override fun createModel(): RecordAuthVideoContract.Model? = RecordAuthVideoModel()

    override fun getVerifyCode() {
        // If mModel is null, no request is made. A response whose data is null is dropped, so
        // getVerifyCodeSucc never receives null.
        mModel?.getVerifyCode()?.subscribe(mView, onSuccess = {
            val data=it.data
            if(data!=null){
                mView?.getVerifyCodeSucc(data)
            }
        })
    }
}
