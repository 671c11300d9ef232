/*
 * Declares View, Presenter and Model interfaces that add no members to the base MVP types they
 * extend.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

interface MeiYanSetContract {
    interface View : IView

    interface Presenter : IPresenter<View>




    interface Model : IModel

}
