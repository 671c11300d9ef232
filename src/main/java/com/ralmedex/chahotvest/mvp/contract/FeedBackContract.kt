/*
 * Defines the feedback roles: the Model sends a FeedBackRequest and yields an Observable of
 * HttpResult<Boolean>, and the Presenter, tied to View through IPresenter, reports success back.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.request.FeedBackRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface FeedBackContract {
    interface Model : IModel{
        fun addFeedBack(request: FeedBackRequest): Observable<HttpResult<Boolean>>
    }

    interface View : IView{
        /**
         * Takes no argument, so the Boolean from the Model's result is not handed on.
         */
        fun addFeedBackSucc()
    }

    interface Presenter : IPresenter<View>{
        fun addFeedBack(request: FeedBackRequest)
    }
}
