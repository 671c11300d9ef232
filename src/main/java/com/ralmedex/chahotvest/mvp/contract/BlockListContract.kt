/*
 * Contract for the block list: the presenter fetches entries with a BlockListRequest and removes
 * one with a CancelBlockRequest, and the model returns each call as an RxJava Observable of
 * HttpResult.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.BlockListInfoBean
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.request.BlockListRequest
import com.ralmedex.chahotvest.request.CancelBlockRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface BlockListContract {

    interface View : IView {

        fun getblockListSucc(list: List<BlockListInfoBean>)

        /**
         * Takes no argument, unlike the model's cancelBlock, which emits a Boolean inside
         * HttpResult.
         */
        fun cancelBlockSucc()
    }

    interface Presenter : IPresenter<View> {

        fun getBlockList(request: BlockListRequest)

        fun cancelBlock(request: CancelBlockRequest)

    }

    interface Model : IModel {

        fun getBlockList(request: BlockListRequest): Observable<HttpResult<List<BlockListInfoBean>>>

        fun cancelBlock(request: CancelBlockRequest): Observable<HttpResult<Boolean>>
    }
}
