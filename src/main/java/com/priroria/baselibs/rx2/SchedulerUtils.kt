package com.priroria.baselibs.rx2

import com.priroria.baselibs.rx.scheduler.IoMainScheduler

object SchedulerUtils{
    /**
     * Creates a new IoMainScheduler on every call.
     */
    fun <T> ioToMain(): IoMainScheduler<T> {
        return IoMainScheduler<T>()
    }
}
