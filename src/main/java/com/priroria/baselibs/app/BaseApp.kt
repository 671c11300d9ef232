/*
 * Application base that stores itself statically on creation, so code without a Context can reach
 * one.
 */
package com.priroria.baselibs.app

import android.app.Application
import android.content.Context

open class BaseApp : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: BaseApp

        fun getContext(): Context = instance
    }
}
