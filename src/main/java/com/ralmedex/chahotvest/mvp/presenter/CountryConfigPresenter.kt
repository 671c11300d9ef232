/*
 * Loads the country configuration and saves a chosen country through `mModel`, reporting success
 * to the view. The saved country's display values travel alongside the request and are returned to
 * the view instead of being sent.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.CountryConfigContract
import com.ralmedex.chahotvest.mvp.model.CountryConfigModel
import com.ralmedex.chahotvest.request.EditCountryRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

class CountryConfigPresenter : BasePresenter<CountryConfigContract.Model, CountryConfigContract.View>(), CountryConfigContract.Presenter {

    override fun createModel(): CountryConfigContract.Model? {
        return CountryConfigModel()
    }

    /**
     * Forwards the response data as it is, even when null, unlike `uploadCountry`, which checks it
     * first.
     */
    override fun getCountryConfig() {
        mModel
            ?.getCountryConfig()
            ?.subscribe(this.mView, onSuccess = {
                mView?.getCountryConfigSucc(it.data)
            })
    }

    override fun uploadCountry(
        request: EditCountryRequest,
        countryLong: String,
        countryIcon: String?
    ) {
        mModel
            ?.uploadCountry(request)
            ?.subscribe(this.mView, onSuccess = {
                if (it.data == true) {
                    // The view is notified only when data is exactly true; false or null is
                    // ignored. `countryLong` and `countryIcon` are not part of the request and are
                    // only passed back here.
                    mView?.uploadCountrySucc(countryLong, countryIcon)
                }
            })
    }
}
