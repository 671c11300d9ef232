package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.TestContract
import com.ralmedex.chahotvest.mvp.model.TestModel
import com.ralmedex.chahotvest.request.TestRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

class TestPresenter : BasePresenter<TestContract.Model, TestContract.View>(), TestContract.Presenter {
    override fun createModel(): TestContract.Model? {
        return TestModel()
    }

    override fun getProfile(request: TestRequest) {
        // No onError or onResultCodeError handler is passed here, and a response with null data never calls
        // setHomeData.
        mModel?.getProfile(request)?.subscribe(mView, onSuccess = {
            it.data?.let {
                mView?.setHomeData(it)
            }
        })
    }
}
