/*
 * Forwards each MainContract call to a model request and hands the non-null data of a successful
 * reply to the matching view callback. The balance is fetched through a fresh BalanceModel, not
 * the presenter's own model. The last-VIP-product lookup also resets a shared UserConstants value
 * when it fails. Replies with null data are dropped, so the view gets no callback for them.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.constants.UserConstants
import com.ralmedex.chahotvest.mvp.contract.MainContract
import com.ralmedex.chahotvest.mvp.model.BalanceModel
import com.ralmedex.chahotvest.mvp.model.MainModel
import com.ralmedex.chahotvest.request.GoogleIAPNotifyRequest
import com.ralmedex.chahotvest.request.GoogleVipPurchaseRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe
import com.priroria.baselibs.rx.subscribeOn

class MainPresenter : BasePresenter<MainContract.Model, MainContract.View>(),MainContract.Presenter{
    override fun createModel(): MainModel = MainModel()

    override fun getBalance() {
        // A new BalanceModel is built on every call and passed to subscribeOn along with the view,
        // unlike the other methods, which call subscribe on mModel.
        BalanceModel().apply {
            this.getBalance()?.subscribeOn(this, mView, onSuccess = {
                it.data?.let {
                    mView?.getBalanceSucc(it)
                }
            })
        }
    }

    override fun googleAPNotify(request: GoogleIAPNotifyRequest) {
        mModel?.googleAPNotify(request)?.subscribe(mView, onSuccess = {
            it.data?.let {
                // The request's dataSignature is passed back beside the reply data, so the view
                // gets both without keeping the request itself.
                mView?.googleAPNotify(it,request.dataSignature)
            }
        })
    }

    override fun getIMSign() {
        mModel?.getIMSign()?.subscribe(mView, onSuccess = {
            it.data?.let {
                mView?.getIMSignSuccess(it)
            }
        })
    }

    override fun googleVipNotify(request: GoogleVipPurchaseRequest) {
        mModel?.googleVipNotify(request)?.subscribe(mView, onSuccess = {
            it.data?.let {
                mView?.googleVipNotify(it)
            }
        })
    }

    override fun getfinanceVIPLastProduct() {
        // On error, UserConstants.vipLastProduct is reset to an empty string, so a value from an
        // earlier lookup is not left in place after a failed one.
        mModel?.getfinanceVIPLastProduct()?.subscribe(mView, onSuccess = {
            it.data?.let {
                mView?.getfinanceVIPLastProductSucc(it)
            }
        }, onError = {
            UserConstants.vipLastProduct = ""
        })
    }

    override fun getMatchRule() {
        mModel?.getMatchRule()?.subscribe(mView, onSuccess = {
            it.data?.let {
                mView?.getMatchRuleSucc(it)
            }
        })
    }

    override fun uploadBranchCPS() {
        // The success callback is empty, so the upload's reply is never handed to the view.
        mModel?.uploadBranchCPS()?.subscribe(mView, onSuccess = {
        })
    }
}
