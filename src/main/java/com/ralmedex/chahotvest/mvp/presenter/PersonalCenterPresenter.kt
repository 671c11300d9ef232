package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.MySelfAllBean
import com.ralmedex.chahotvest.mvp.contract.PersonalCenterContract
import com.ralmedex.chahotvest.mvp.model.PersonalCenterModel
import com.ralmedex.chahotvest.request.ChangeState
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe
import io.reactivex.Observable

class PersonalCenterPresenter : BasePresenter<PersonalCenterContract.Model, PersonalCenterContract.View>(),PersonalCenterContract.Presenter{
    override fun changeState(request: ChangeState) {
        var model: PersonalCenterContract.Model? = mModel
        if (model != null) {
            var observable: Observable<HttpResult<Int>>? = model.changeState(request)
            if (observable != null) {
                observable.subscribe(mView, onSuccess = { it: HttpResult<Int> ->
                    var view: PersonalCenterContract.View? = mView
                    if (view != null) {
                        // Data is passed on without a null check here, unlike getMySelfAll, so
                        // changeStateSucc can receive null.
                        view!!.changeStateSucc(it.data)
                    }
                })
            }
        }
    }

    override fun getMySelfAll() {
        var model: PersonalCenterContract.Model? = mModel
        if (model != null) {
            var observable: Observable<HttpResult<MySelfAllBean>>? = model.getMySelfAll()
            if (observable != null) {
                // Null data produces no callback, so the view is not told that the request
                // returned nothing.
                observable.subscribe(mView, onSuccess = { it: HttpResult<MySelfAllBean> ->
                    var data: MySelfAllBean? = it.data
                    if (data != null) {
                        // mView is read again because the view may be gone by the time the
                        // result arrives; a null view drops the result.
                        var view: PersonalCenterContract.View? = mView
                        if (view != null) {
                            view!!.getMySelfAllSucc(data)
                        }
                    }
                })
            }
        }
    }

    /**
     * Each call builds a new PersonalCenterModel instance.
     */
    override fun createModel(): PersonalCenterContract.Model? {
        return PersonalCenterModel()
    }

}
