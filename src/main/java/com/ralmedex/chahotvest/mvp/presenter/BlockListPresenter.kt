/*
 * Loads the block list and cancels blocks through BlockListModel, which createModel supplies as
 * mModel, and reports each success to the view.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.BlockListContract
import com.ralmedex.chahotvest.mvp.model.BlockListModel
import com.ralmedex.chahotvest.request.BlockListRequest
import com.ralmedex.chahotvest.request.CancelBlockRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

/**
 *描述 黑名单列表的p层
 */
class BlockListPresenter:BasePresenter<BlockListContract.Model, BlockListContract.View>(), BlockListContract.Presenter {
    /**
     * A null mModel skips the request; the success callback ignores the response body, so
     * cancelBlockSucc fires even when data is null.
     */
    override fun cancelBlock(request: CancelBlockRequest) {
        (mModel?.cancelBlock(request)?: return).subscribe(mView, onSuccess = {
            mView?.cancelBlockSucc()
        })
    }

    /**
     * Unlike cancelBlock, null response data here ends without any view call.
     */
    override fun getBlockList(request: BlockListRequest) {
        (mModel?.getBlockList(request)?: return).subscribe(mView, onSuccess = {
            it.data?.run {
                mView?.getblockListSucc(this)
            }
        })
    }

    override fun createModel(): BlockListContract.Model? {
        return BlockListModel()
    }
}
