/*
 * Groups the View, Presenter and Model interfaces for fetching a NewEmojiBean list: the Model
 * yields an RxJava Observable of HttpResult wrapping an ArrayList, while the View callback takes a
 * read-only List.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.NewEmojiBean
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

class NewFaceEmojiContract {
    interface View : IView{

        fun getNewEmojiList(result: List<NewEmojiBean>)
    }
    interface Presenter : IPresenter<View> {
        fun getNewEmojiList()
    }
    interface Model : IModel {
        fun getNewEmojiList():Observable<HttpResult<ArrayList<NewEmojiBean>>>
    }

}
