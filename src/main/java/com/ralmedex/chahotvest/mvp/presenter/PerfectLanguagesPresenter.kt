package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.PerfectLanguagesCountract
import com.ralmedex.chahotvest.mvp.model.PerfectLanguagesModel
import com.ralmedex.chahotvest.request.EditLaunguageRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

class PerfectLanguagesPresenter : BasePresenter<PerfectLanguagesCountract.Model, PerfectLanguagesCountract.View>(), PerfectLanguagesCountract.Presenter {
    override fun getLanguages() {
        // Without a model the request is never made and the view gets no callback.
        // Null data is dropped without notice, but an empty list is still passed to
        // getLanguagesSucc.
        mModel?.getLanguages()?.subscribe(mView, onSuccess = {
            val data = it.data
            if (data != null) {
                // The view is read again when the result arrives; if it is null by then,
                // the result is discarded.
                mView?.getLanguagesSucc(data)
            }
        })
    }

    override fun editLanguages(request: EditLaunguageRequest) {
        mModel?.editLanguages(request)?.subscribe(mView, onSuccess = {
            if (it.data == true) {
                mView?.editLanguagesSucc()
            }
        })
    }

    override fun createModel(): PerfectLanguagesCountract.Model? {
        return PerfectLanguagesModel()
    }

}
