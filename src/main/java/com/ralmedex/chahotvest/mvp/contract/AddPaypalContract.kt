/*
 * Declares the contract for binding a PayPal account. The model sends a BindPaypalRequest and
 * returns an Observable of HttpResult<AddPaypalBean>. The presenter's bindPaypal returns nothing,
 * so the unwrapped AddPaypalBean reaches the screen only through bindPaypalSucc.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.AddPaypalBean
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.request.BindPaypalRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

/**
 * @ProjectName: Chahotvest
 * @ClassName: AddPaypalContract
 * @Description: 绑定paypal
 */
interface AddPaypalContract {
    interface Model : IModel {
        fun bindPaypal(request: BindPaypalRequest): Observable<HttpResult<AddPaypalBean>>
    }

    interface View : IView {
        fun bindPaypalSucc(result: AddPaypalBean)
    }

    interface Presenter : IPresenter<View> {
        fun bindPaypal(request: BindPaypalRequest)
    }
}
