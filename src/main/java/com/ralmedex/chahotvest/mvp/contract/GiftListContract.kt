/*
 * Declares the gift list roles: the model fetches a GiftListBean wrapped in an HTTP result, and
 * the view adds nothing beyond IView.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.GiftListBean
import com.ralmedex.chahotvest.bean.HttpResult
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface GiftListContract {
    interface Model : IModel {
        fun getGiftList(): Observable<HttpResult<GiftListBean>>
    }
    interface View : IView
    interface Presenter : IPresenter<View> {
        fun getGiftList()
    }
}
