/*
 * Supplies Schedulers.io() and the Android main-thread scheduler, in that order, to BaseScheduler.
 */
package com.priroria.baselibs.rx.scheduler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IoMainScheduler<T>() : BaseScheduler<T>(
    Schedulers.io(),
    AndroidSchedulers.mainThread()
) {

}
