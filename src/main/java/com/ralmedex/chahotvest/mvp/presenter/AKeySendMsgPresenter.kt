package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.AKeySendMsgContract
import com.ralmedex.chahotvest.mvp.model.AKeySendMsgModel
import com.ralmedex.chahotvest.mvp.model.UploadPicModel
import com.ralmedex.chahotvest.request.AkeySendMsgRequest
import com.ralmedex.chahotvest.request.UploadPicRefactorRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

/**
 *@描述 一键发送消息的p层
 */
class AKeySendMsgPresenter : BasePresenter<AKeySendMsgContract.Model, AKeySendMsgContract.View>(), AKeySendMsgContract.Presenter {
    /**
     * Null data ends the flow with no callback.
     */
    override fun sendAKeyMsg(request: AkeySendMsgRequest) {
        (mModel?.sendAKeyMsg(request) ?: return).subscribe(mView, onSuccess = {
            it.data?.run {
                mView?.sendKeyMsgSucc(this)
            }
        })
    }

    /**
     * Builds its own UploadPicModel rather than using mModel, so this step does not depend on
     * createModel's model.
     */
    override fun uploadPic(request: UploadPicRefactorRequest) {
        UploadPicModel().uploadPic(request).subscribe(mView, onSuccess = {
            it.data?.run {
                mView?.uploadPic(this)
            }
        })

    }

    override fun createModel(): AKeySendMsgContract.Model? {
        return AKeySendMsgModel()
    }
}
