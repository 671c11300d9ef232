/*
 * Deletes call history through a CallHistoryModel made by createModel, passing mView to subscribe.
 * On success it reports the server's Boolean to the View, using false when the reply carries no
 * data.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.DeleteCallHistoryContract
import com.ralmedex.chahotvest.mvp.model.CallHistoryModel
import com.ralmedex.chahotvest.request.DeleteHistoryRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

class DeleteCallHistoryPresenter : BasePresenter<DeleteCallHistoryContract.Model, DeleteCallHistoryContract.View>(), DeleteCallHistoryContract.Presenter {

    override fun createModel(): DeleteCallHistoryContract.Model? = CallHistoryModel()

    override fun deleteHistory(request: DeleteHistoryRequest) {
        mModel?.deleteHistory(request)?.subscribe(mView, onSuccess = {
            mView?.deleteResult(it.data ?: false)
        })
    }
}
