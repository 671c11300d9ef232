/*
 * Contract for editing base info and for uploadBaseInfoHead, each with its own request type;
 * presenter calls return nothing, and results reach the view through its two callbacks.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.request.EditBaseInfoRequest
import com.ralmedex.chahotvest.request.UploadBaseInfoHeadRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface EditBaseInfoContract {

    interface View : IView {

        /**
         * The result is nullable here, while the model emits a non-null Boolean inside HttpResult.
         */
        fun editBaseInfoSucc(result: Boolean?)

        fun uploadBaseInfoHeadSucc(result: Any)
    }

    interface Presenter : IPresenter<View> {

        fun editBaseInfo(request: EditBaseInfoRequest)

        fun uploadBaseInfoHead(request: UploadBaseInfoHeadRequest)
    }

    interface Model : IModel {

        fun editBaseInfo(request: EditBaseInfoRequest): Observable<HttpResult<Boolean>>

    }
}
