package com.ralmedex.chahotvest.bean

import android.content.Context
import org.greenrobot.greendao.AbstractDaoSession
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.database.StandardDatabase
import org.greenrobot.greendao.identityscope.IdentityScopeType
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
        // As greenDAO's generated session: a session identity scope, so every query hands back the
        // same rows, with what was set on them since they were loaded.
        val config = DaoConfig(db, GoogleRechargeOrderBeanDao::class.java).apply { initIdentityScope(IdentityScopeType.Session) }
        googleRechargeOrderBeanDao = GoogleRechargeOrderBeanDao(config, this)
        registerDao(GoogleRechargeOrderBean::class.java, googleRechargeOrderBeanDao)
    }
}
