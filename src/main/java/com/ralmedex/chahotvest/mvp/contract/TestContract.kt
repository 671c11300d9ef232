/*
 * Defines a profile flow: Presenter.getProfile takes a TestRequest and returns nothing, the Model
 * turns the same request into an Observable of HttpResult<TestBean>, and View.setHomeData accepts
 * a TestBean.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.TestBean
import com.ralmedex.chahotvest.request.TestRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface TestContract {

    interface View : IView {

        fun setHomeData(bean: TestBean)
    }

    interface Model : IModel {

        fun getProfile(request: TestRequest): Observable<HttpResult<TestBean>>

    }

    interface Presenter : IPresenter<View> {
        fun getProfile(request: TestRequest)
    }
}
