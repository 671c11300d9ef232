package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.mvp.contract.PerfectLanguagesCountract
import com.ralmedex.chahotvest.mvp.model.PerfectLanguagesModel
import com.ralmedex.chahotvest.request.EditLaunguageRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe
import io.reactivex.Observable

class PerfectLanguagesPresenter : BasePresenter<PerfectLanguagesCountract.Model, PerfectLanguagesCountract.View>(), PerfectLanguagesCountract.Presenter {
    override fun getLanguages() {
        var model: PerfectLanguagesCountract.Model? = mModel
        // Without a model the request is never made and the view gets no callback.
        if (model != null) {
            var observable: Observable<HttpResult<List<String>>>? = model!!.getLanguages()
            if (observable != null) {
                // Null data is dropped without notice, but an empty list is still passed to
                // getLanguagesSucc.
                observable.subscribe(mView, onSuccess = { it: HttpResult<List<String>> ->
                    var data: List<String>? = it.data
                    if (data != null) {
                        // The view is read again when the result arrives; if it is null by then,
                        // the result is discarded.
                        var view: PerfectLanguagesCountract.View? = mView
                        if (view != null) {
                            view!!.getLanguagesSucc(data)
                        }
                    }
                })
            }
        }
    }

    override fun editLanguages(request: EditLaunguageRequest) {
        var model: PerfectLanguagesCountract.Model? = mModel
        if (model != null) {
            var observable: Observable<HttpResult<Boolean>>? = model!!.editLanguages(request)
            if (observable != null) {
                observable.subscribe(mView, onSuccess = { it: HttpResult<Boolean> ->
                    if (it.data == true) {
                        var view: PerfectLanguagesCountract.View? = mView
                        if (view != null) {
                            view!!.editLanguagesSucc()
                        }
                    }
                })
            }
        }
    }

    override fun createModel(): PerfectLanguagesCountract.Model? {
        return PerfectLanguagesModel()
    }

}
