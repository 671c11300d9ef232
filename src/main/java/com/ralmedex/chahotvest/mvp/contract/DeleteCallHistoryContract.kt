/*
 * Contract for deleting call history: the presenter takes a DeleteHistoryRequest, the model
 * returns an Observable of HttpResult<Boolean>, and the view gets the unwrapped Boolean through
 * deleteResult.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.request.DeleteHistoryRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface DeleteCallHistoryContract {
    interface View : IView {
        fun deleteResult(result: Boolean)
    }

    interface Presenter : IPresenter<View> {
        fun deleteHistory(request: DeleteHistoryRequest)
    }


    interface Model : IModel {
        fun deleteHistory(request: DeleteHistoryRequest): Observable<HttpResult<Boolean>>
    }

}
