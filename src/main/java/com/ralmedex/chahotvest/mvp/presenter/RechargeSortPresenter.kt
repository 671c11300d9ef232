/*
 * Loads the recharge sort list through mModel and prepares an in-app purchase through a model
 * built per call, returning both results to the view. The list is passed back together with
 * request.sourcename. The prepare response is passed back together with the item the caller
 * supplied. Result-code errors on the list are only logged, and prepareIAP passes no error
 * handler.
 */
package com.ralmedex.chahotvest.mvp.presenter

import android.util.Log
import com.ralmedex.chahotvest.bean.RechargeSortInfo
import com.ralmedex.chahotvest.mvp.contract.RechargeSortContract
import com.ralmedex.chahotvest.mvp.model.PreparIAPModel
import com.ralmedex.chahotvest.mvp.model.RechargeSortModel
import com.ralmedex.chahotvest.request.PrepareIAPRequest
import com.ralmedex.chahotvest.request.RechargeSortRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe
import com.priroria.baselibs.rx.subscribeOn

class RechargeSortPresenter : BasePresenter<RechargeSortContract.Model, RechargeSortContract.View>(), RechargeSortContract.Presenter {

    override fun createModel(): RechargeSortContract.Model? {
        return RechargeSortModel();
    }

    override fun getRechargeSortList(request: RechargeSortRequest) {
        mModel?.let { model ->
            model.getRechargeSortList(request)?.let {
                // The data is logged before the null check, so a null payload is still logged but
                // is not forwarded to the view.
                it.subscribe(mView, onSuccess = { result ->
                    Log.e("tag", "" + result.data)
                    result.data?.let { list ->
                        mView?.getRechargeSortListSucc(request.sourcename, list)
                    }
                }, onResultCodeError = { result ->
                    Log.e("tag", "" + result.code)
                })
            }
        }

    }

    /**
     * The item is not part of the request. It is handed back unchanged in prepareIAPSucc, so the
     * view receives it paired with the response.
     */
    override fun prepareIAP(request: PrepareIAPRequest, item: RechargeSortInfo) {
        // Built per call rather than taken from mModel, which holds a RechargeSortModel.
        val model = PreparIAPModel()
        model.prepareIAP(request)?.let {
            it.subscribeOn(model, mView, onSuccess = { result ->
                result.data?.let { response ->
                    mView?.prepareIAPSucc(response, item)
                }
            })
        }
    }

}
