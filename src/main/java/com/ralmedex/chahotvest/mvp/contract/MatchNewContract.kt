/*
 * Random-match screen contract. The Presenter fetches a random match, on-sale gears and friend
 * actions as Model Observables, then reports back through View callbacks, including call success
 * or an Int error code.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.CallBean
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.MatchOnSaleResult
import com.ralmedex.chahotvest.bean.RandomMatchBean
import com.ralmedex.chahotvest.request.AddFriendRequest
import com.ralmedex.chahotvest.request.CallRequest
import com.ralmedex.chahotvest.request.RechargeSortRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable
import java.util.Objects

interface MatchNewContract {

    interface View : IView {
        fun showRandomMatch(data: RandomMatchBean)
        fun randomMatchFinished()
        fun showMatchOnSale(data: MatchOnSaleResult)
        /**
         * targetUserImId is nullable, so the View must handle a success that carries no IM id.
         */
        fun showCallSuccess(callbean: CallBean, targetUserImId: String?)
        fun showCallError(code: Int)
    }

    interface Presenter : IPresenter<View> {
        fun randomMatchAnchor()
        fun addFriends(request: AddFriendRequest)
        fun getOnSaleGears(request: RechargeSortRequest)
        fun deleteCount()
        /**
         * Has no counterpart in this contract's Model. Its outcome reaches the View through
         * showCallSuccess or showCallError.
         */
        fun call(request: CallRequest)
    }

    interface Model : IModel {
        fun randomMatchAnchor(): Observable<HttpResult<RandomMatchBean>>
        fun deleteCount(): Observable<HttpResult<Objects>>
        fun addFriends(request: AddFriendRequest): Observable<HttpResult<Boolean>>
        fun getOnSaleGears(request: RechargeSortRequest): Observable<HttpResult<MatchOnSaleResult>>
    }
}
