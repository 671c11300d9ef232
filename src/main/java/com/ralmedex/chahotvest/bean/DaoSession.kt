package com.ralmedex.chahotvest.bean

import android.content.Context
import org.greenrobot.greendao.AbstractDaoSession
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.database.StandardDatabase
import org.greenrobot.greendao.internal.DaoConfig

/**
 * greenDAO session over the app's database, written by hand as its generator would; it creates
 * the order table when missing.
 */
class DaoSession(db: Database) : AbstractDaoSession(db) {
    val googleRechargeOrderBeanDao: GoogleRechargeOrderBeanDao

    constructor(context: Context) :
            this(StandardDatabase(context.openOrCreateDatabase("chahotvest.db", Context.MODE_PRIVATE, null)))

    init {
        GoogleRechargeOrderBeanDao.createTable(db)
        googleRechargeOrderBeanDao = GoogleRechargeOrderBeanDao(DaoConfig(db, GoogleRechargeOrderBeanDao::class.java), this)
        registerDao(GoogleRechargeOrderBean::class.java, googleRechargeOrderBeanDao)
    }
}
