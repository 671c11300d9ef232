/*
 * Presenter for the MeiYanSet contract that adds no members of its own to BasePresenter.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.MeiYanSetContract
import com.priroria.baselibs.mvp.BasePresenter

class MeiYanSetPresenter : BasePresenter<MeiYanSetContract.Model, MeiYanSetContract.View>(), MeiYanSetContract.Presenter
