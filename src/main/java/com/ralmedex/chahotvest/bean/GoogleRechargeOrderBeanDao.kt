/*
 * Maps GoogleRechargeOrderBean objects to and from table rows. Column order is fixed by the
 * Properties ordinals 0–3: readEntity reads cursor offset to offset+3 in that order, and
 * bindValues binds statement positions 1 to 4 in that order. The SKU string comes from the entity
 * itself and serves as the key, so inserts never take their key from the row id. The table has to
 * exist, through createTable, before the DAO reads or writes.
 */
package com.ralmedex.chahotvest.bean

import android.database.Cursor
import android.database.sqlite.SQLiteStatement
import org.greenrobot.greendao.AbstractDao
import org.greenrobot.greendao.Property
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.database.DatabaseStatement
import org.greenrobot.greendao.database.StandardDatabaseStatement
import org.greenrobot.greendao.internal.DaoConfig

/**
 * DAO for GoogleRechargeOrderBean, written by hand on the greenDAO 3 runtime in the form its
 * generator gives (table GOOGLE_RECHARGE_ORDER_BEAN, keyed by SKU).
 */
class GoogleRechargeOrderBeanDao(config: DaoConfig, daoSession: DaoSession) :
    AbstractDao<GoogleRechargeOrderBean, String>(config, daoSession) {

    /**
     * Each entry gives the ordinal, Java type, field name, primary-key flag and column name;
     * ordinal n is cursor offset+n and bind position n+1.
     */
    object Properties {
        @JvmField val Sku = Property(0, String::class.java, "sku", true, "SKU")
        @JvmField val OrderNo = Property(1, String::class.java, "orderNo", false, "ORDER_NO")
        @JvmField val PurchaseData = Property(2, String::class.java, "purchaseData", false, "PURCHASE_DATA")
        @JvmField val DataSignature = Property(3, String::class.java, "dataSignature", false, "DATA_SIGNATURE")
    }

    companion object {
        const val TABLENAME = "GOOGLE_RECHARGE_ORDER_BEAN"

        /**
         * IF NOT EXISTS makes repeated calls harmless; only SKU is NOT NULL.
         */
        fun createTable(db: Database) {
            db.execSQL("CREATE TABLE IF NOT EXISTS \"$TABLENAME\" (\"SKU\" TEXT PRIMARY KEY NOT NULL," +
                    "\"ORDER_NO\" TEXT,\"PURCHASE_DATA\" TEXT,\"DATA_SIGNATURE\" TEXT);")
        }
    }

    /**
     * Fills a fresh bean through the three-argument readEntity, so both read paths share one
     * column mapping.
     */
    override fun readEntity(cursor: Cursor, offset: Int): GoogleRechargeOrderBean =
        GoogleRechargeOrderBean().also { readEntity(cursor, it, offset) }

    override fun readKey(cursor: Cursor, offset: Int): String? = cursor.getString(offset)

    /**
     * A NULL in ORDER_NO, PURCHASE_DATA or DATA_SIGNATURE comes back as null.
     */
    override fun readEntity(cursor: Cursor, entity: GoogleRechargeOrderBean, offset: Int) {
        entity.sku = cursor.getString(offset)
        entity.orderNo = cursor.getString(offset + 1)
        entity.purchaseData = cursor.getString(offset + 2)
        entity.dataSignature = cursor.getString(offset + 3)
    }

    /**
     * Clears bindings first, so a reused statement keeps no value from the previous entity where
     * this one has null.
     */
    override fun bindValues(stmt: DatabaseStatement, entity: GoogleRechargeOrderBean) {
        stmt.clearBindings()
        stmt.bindString(1, entity.sku)
        // Binds at index + 2, that is positions 2, 3 and 4. A null is left unbound, and SQLite
        // then stores NULL. For example, orderNo = null and purchaseData = "p" bind only position
        // 3.
        listOf(entity.orderNo, entity.purchaseData, entity.dataSignature).forEachIndexed { i, value ->
            if (value != null) stmt.bindString(i + 2, value)
        }
    }

    override fun bindValues(stmt: SQLiteStatement, entity: GoogleRechargeOrderBean) =
        bindValues(StandardDatabaseStatement(stmt), entity)

    /**
     * The key is the SKU, so the SQLite row id is ignored.
     */
    override fun updateKeyAfterInsert(entity: GoogleRechargeOrderBean, rowId: Long): String = entity.sku

    /**
     * A null entity yields a null key instead of throwing.
     */
    override fun getKey(entity: GoogleRechargeOrderBean?): String? = entity?.sku

    override fun hasKey(entity: GoogleRechargeOrderBean): Boolean = true

    override fun isEntityUpdateable(): Boolean = true
}
