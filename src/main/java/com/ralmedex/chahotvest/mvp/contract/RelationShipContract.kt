/*
 * Declares the MVP interfaces for fetching an Int count. The model wraps it in an HttpResult
 * Observable, and the view receives the value as surplus.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.HttpResult
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface RelationShipContract {

    interface Model : IModel {
        fun lostSendKeyMsgNum(): Observable<HttpResult<Int>>
    }

    interface View : IView {
        fun lostSendKeyMsgNumSucc(surplus: Int)
    }

    interface Presenter : IPresenter<View> {
        fun lostSendKeyMsgNum()
    }

}
