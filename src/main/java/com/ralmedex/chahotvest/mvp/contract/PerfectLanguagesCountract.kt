/*
 * Pairs each language action (reading the string list, editing it with an EditLaunguageRequest)
 * across View, Presenter and Model; the Model returns RxJava Observables of HttpResult.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.request.EditLaunguageRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

class PerfectLanguagesCountract {
    interface View : IView{

        fun getLanguagesSucc(result: List<String>)

        /**
         * Takes no argument, so the Boolean that the Model wraps in its result is not passed to
         * the View.
         */
        fun editLanguagesSucc()
    }
    interface Presenter : IPresenter<View> {
        fun getLanguages()

        fun editLanguages(request: EditLaunguageRequest)
    }
    interface Model : IModel {
        fun getLanguages():Observable<HttpResult<List<String>>>

        fun editLanguages(request: EditLaunguageRequest):Observable<HttpResult<Boolean>>
    }
}
