package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.PersonalCenterContract
import com.ralmedex.chahotvest.mvp.model.PersonalCenterModel
import com.ralmedex.chahotvest.request.ChangeState
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

class PersonalCenterPresenter : BasePresenter<PersonalCenterContract.Model, PersonalCenterContract.View>(),PersonalCenterContract.Presenter{
    override fun changeState(request: ChangeState) {
        mModel?.changeState(request)?.subscribe(mView, onSuccess = {
            // Data is passed on without a null check here, unlike getMySelfAll, so
            // changeStateSucc can receive null.
            mView?.changeStateSucc(it.data)
        })
    }

    override fun getMySelfAll() {
        // Null data produces no callback, so the view is not told that the request
        // returned nothing.
        mModel?.getMySelfAll()?.subscribe(mView, onSuccess = {
            val data = it.data
            if (data != null) {
                // mView is read again because the view may be gone by the time the
                // result arrives; a null view drops the result.
                mView?.getMySelfAllSucc(data)
            }
        })
    }

    /**
     * Each call builds a new PersonalCenterModel instance.
     */
    override fun createModel(): PersonalCenterContract.Model? {
        return PersonalCenterModel()
    }

}
