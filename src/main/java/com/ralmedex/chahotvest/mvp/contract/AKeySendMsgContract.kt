/*
 * Groups View, Model and Presenter interfaces for one feature. The Presenter takes an
 * AkeySendMsgRequest or an UploadPicRefactorRequest, the Model returns an RxJava Observable of
 * HttpResult<Int> for the send, and the View receives an Int or an untyped result.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.request.AkeySendMsgRequest
import com.ralmedex.chahotvest.request.UploadPicRefactorRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface AKeySendMsgContract {

    interface View:IView{

        fun sendKeyMsgSucc(surplus:Int)
        /**
         * The parameter is typed Any, so implementations must check its actual type themselves.
         */
        fun uploadPic(result: Any)
    }

    interface Model:IModel{

        fun sendAKeyMsg(request:AkeySendMsgRequest):Observable<HttpResult<Int>>

    }

    interface Presenter:IPresenter<View>{

        fun uploadPic(request :UploadPicRefactorRequest )
        fun sendAKeyMsg(request:AkeySendMsgRequest)
    }

}
