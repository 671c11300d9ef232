/*
 * Splits the settlement screen's three calls (complaint list, dialog complaint list and rating
 * submission) into model, view and presenter roles. Each model call yields an Observable of
 * HttpResult. Each presenter call returns nothing, so results reach the screen only through the
 * matching View callback.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.DialogSettlementComplainBean
import com.ralmedex.chahotvest.bean.DialogSettlementComplainInfo
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.SettlementComplainInfo
import com.ralmedex.chahotvest.request.SettleCComplainRequest
import com.ralmedex.chahotvest.request.SettleComplainRequest
import com.ralmedex.chahotvest.request.SettleRatingRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

/**
 * @ProjectName: Chahotvest
 * @ClassName: SettleContract
 * @Description: 结算
 */
interface SettleContract {
    interface Model : IModel {
        fun getComplainList(request: SettleComplainRequest): Observable<HttpResult<List<SettlementComplainInfo>>>
        /**
         * The model returns a DialogSettlementComplainBean, while the view's callback takes a
         * List<DialogSettlementComplainInfo>, so the shape changes between these two steps.
         */
        fun getCComplainList(request: SettleCComplainRequest): Observable<HttpResult<DialogSettlementComplainBean>>
        fun commitRating(request: SettleRatingRequest): Observable<HttpResult<Boolean>>
    }

    interface View : IView {
        fun getComplainListSucc(list: List<SettlementComplainInfo>)
        fun getCComplainListSucc(list: List<DialogSettlementComplainInfo>)
        /**
         * Takes no argument, so the Boolean returned by commitRating is never passed to the view.
         */
        fun commitRatingFinish()
    }

    interface Presenter : IPresenter<View> {
        fun getComplainList(request: SettleComplainRequest)
        fun getCComplainList(request: SettleCComplainRequest)

        fun commitRating(request: SettleRatingRequest)
    }
}
