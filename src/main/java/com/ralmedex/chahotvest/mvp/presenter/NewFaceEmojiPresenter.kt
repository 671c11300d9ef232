/*
 * Requests the new emoji list from a NewFaceEmojiModel built by createModel and passes the
 * returned list to the view's getNewEmojiList.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.NewEmojiBean
import com.ralmedex.chahotvest.mvp.contract.NewFaceEmojiContract
import com.ralmedex.chahotvest.mvp.model.NewFaceEmojiModel
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe
import java.util.ArrayList

class NewFaceEmojiPresenter : BasePresenter<NewFaceEmojiContract.Model, NewFaceEmojiContract.View>(), NewFaceEmojiContract.Presenter {

    override fun createModel(): NewFaceEmojiContract.Model? {
        return NewFaceEmojiModel()
    }

    override fun getNewEmojiList() {
        // When mModel yields null, the request is skipped and the view is never called.
        val observable = mModel
                ?.getNewEmojiList()
                ?: return

        // A reply whose data is null triggers no view call, so the view is never told about a
        // missing list.
        observable.subscribe(mView, onSuccess = {
            result: HttpResult<ArrayList<NewEmojiBean>> ->
            result.data?.let { mView?.getNewEmojiList(it) }
        })
    }
}
