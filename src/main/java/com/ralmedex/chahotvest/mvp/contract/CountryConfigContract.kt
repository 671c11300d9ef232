/*
 * Declares the country settings screen's View, Presenter and Model. The presenter fetches the
 * country list and uploads a choice, and the view hears back through getCountryConfigSucc, whose
 * list may be null, and uploadCountrySucc.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.CountryConfigBean
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.request.EditCountryRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface CountryConfigContract {

    interface View : IView {
        fun getCountryConfigSucc(list: List<CountryConfigBean>?)
        fun uploadCountrySucc(countryLong: String, countryIcon: String?)
    }

    interface Presenter : IPresenter<View> {
        fun getCountryConfig()
        /**
         * countryLong and countryIcon travel beside the request and match uploadCountrySucc's
         * parameter types. Implementations inherit the null default for countryIcon and, under
         * Kotlin rules, may not declare another.
         */
        fun uploadCountry(request: EditCountryRequest, countryLong: String, countryIcon: String? = null)
    }

    interface Model : IModel {
        fun getCountryConfig(): Observable<HttpResult<List<CountryConfigBean>>>
        fun uploadCountry(request: EditCountryRequest): Observable<HttpResult<Boolean>>
    }
}
