/*
 * Declares the income screen's extract roles: two argument-free model calls each return an
 * observable HTTP result, and the presenter pair mirrors them without return values.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.ExtractApplyBean
import com.ralmedex.chahotvest.bean.GetExtractApplyBean
import com.ralmedex.chahotvest.bean.HttpResult
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface IncomeContract {
    interface Model : IModel {
        fun extractApply(): Observable<HttpResult<ExtractApplyBean>>
        fun getExtractApply(): Observable<HttpResult<GetExtractApplyBean>>

    }

    interface View : IView {
        /**
         * Unlike getExtractApplySucc, this callback may receive a null result.
         */
        fun extractApplySucc(result: ExtractApplyBean?)
        fun getExtractApplySucc(result: GetExtractApplyBean)
    }

    interface Presenter : IPresenter<View> {
        fun extractApply()
        fun getExtractApply()
    }
}
