package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.mvp.contract.AKeySendMsgContract
import com.ralmedex.chahotvest.mvp.model.AKeySendMsgModel
import com.ralmedex.chahotvest.mvp.model.UploadPicModel
import com.ralmedex.chahotvest.request.AkeySendMsgRequest
import com.ralmedex.chahotvest.request.UploadPicRefactorRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe
import io.reactivex.i

/**
 *@描述 一键发送消息的p层
 */
class AKeySendMsgPresenter : BasePresenter<AKeySendMsgContract.Model, AKeySendMsgContract.View>(), AKeySendMsgContract.Presenter {
    /**
     * Step one of two: a successful send does not finish the flow. Its data is handed to the
     * view's uploadPic, and null data ends the flow with no callback.
     */
    override fun sendAKeyMsg(request: AkeySendMsgRequest) {
        val model = getModel()
        (model?.sendAKeyMsg(request) ?: return).subscribe(getView(), onSuccess = {
            it.data?.run {
                getView()?.uploadPic(this)
            }
        })
    }

    /**
     * Builds its own UploadPicModel rather than using getModel(), so this step does not depend on
     * createModel's model.
     */
    override fun uploadPic(request: UploadPicRefactorRequest) {
        val observable: i<HttpResult<Any>>? = UploadPicModel().uploadPicRefactor(request)
        (observable ?: return).subscribe(getView(), onSuccess = {
            it.data?.run {
                getView()?.sendKeyMsgSucc(this)
            }
        })

    }

    override fun createModel(): AKeySendMsgContract.Model? {
        return AKeySendMsgModel()
    }
}
