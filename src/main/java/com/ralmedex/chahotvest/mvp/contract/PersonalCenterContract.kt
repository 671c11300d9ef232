/*
 * Declares the View, Presenter and Model sides of loading a MySelfAllBean and changing a state
 * through ChangeState; the Model methods share the Presenter's names and return RxJava Observables
 * of HttpResult.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.MySelfAllBean
import com.ralmedex.chahotvest.request.ChangeState
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface PersonalCenterContract {
    interface View : IView{

        fun getMySelfAllSucc(result: MySelfAllBean)

        /**
         * The parameter is nullable, unlike the Int that the Model's changeState wraps, so
         * implementations must handle null.
         */
        fun changeStateSucc(bean: Int?)
    }
    interface Presenter : IPresenter<View> {

        fun getMySelfAll()

        fun changeState(request: ChangeState)
    }
    interface Model : IModel {
        fun getMySelfAll():Observable<HttpResult<MySelfAllBean>>

        fun changeState(request: ChangeState):Observable<HttpResult<Int>>

    }

}
