/*
 * Sends user feedback through the model and tells the view when it succeeds. createModel returns a
 * FeedBackModel.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.FeedBackContract
import com.ralmedex.chahotvest.mvp.model.FeedBackModel
import com.ralmedex.chahotvest.request.FeedBackRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

class FeedBackPresenter  : BasePresenter<FeedBackContract.Model, FeedBackContract.View>() , FeedBackContract.Presenter {

    override fun addFeedBack(request: FeedBackRequest) {
        // The response body is ignored on success. Only onSuccess is given, so this presenter
        // sends no failure to the view.
        mModel?.addFeedBack(request)?.subscribe(mView,onSuccess = {
            mView?.addFeedBackSucc()
        })
    }

    override fun createModel(): FeedBackContract.Model? {
        return FeedBackModel()
    }

}
