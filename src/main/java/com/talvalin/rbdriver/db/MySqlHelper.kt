/*
 * Opens one shared SQLite database named rb_db through Anko's managed helper and creates two
 * tables the first time it is created. Each caller gets the same helper through getInstance,
 * either directly or through the database property on any Context. The two extension functions
 * adapt a plain lambda to Anko's map-based row parser and turn a column map into the vararg pairs
 * that Anko's insert and update calls take.
 */
package com.talvalin.rbdriver.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.AUTOINCREMENT
import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper
import org.jetbrains.anko.db.MapRowParser
import org.jetbrains.anko.db.PRIMARY_KEY
import org.jetbrains.anko.db.SelectQueryBuilder
import org.jetbrains.anko.db.TEXT
import org.jetbrains.anko.db.UNIQUE
import org.jetbrains.anko.db.createTable

class MySqlHelper(ctx: Context): ManagedSQLiteOpenHelper(ctx, "rb_db") {
    companion object {
        /**
         * Holds the single helper once it is built, so every caller shares one connection manager.
         */
        private var instance: MySqlHelper? = null

        /**
         * Synchronized so two threads calling at once cannot each build a helper.
         */
        @Synchronized
        fun getInstance(ctx: Context): MySqlHelper {
            if (instance == null) {
                // The application context keeps the helper from holding on to a shorter-lived
                // context such as an Activity.
                instance = MySqlHelper(ctx.applicationContext)
            }
            return instance!!
        }

    }

    override fun onCreate(db: SQLiteDatabase?) {
        // The true argument adds IF NOT EXISTS, so creating the table does not fail when it is
        // already there.
        db?.createTable(
                ContactTable.TABLE_NAME,
                true,
                ContactTable.ID to INTEGER + PRIMARY_KEY + AUTOINCREMENT + UNIQUE,
                ContactTable.NAME to TEXT,
                ContactTable.PHONE to TEXT
        )
        db?.createTable(
                RecentContactTable.TABLE_NAME,
                true,
                RecentContactTable.DRIVERID to INTEGER + PRIMARY_KEY,
                RecentContactTable.REALNAME to TEXT,
                RecentContactTable.PHONE to TEXT,
                RecentContactTable.GENDER to TEXT,
                RecentContactTable.CITY to TEXT,
                RecentContactTable.LICENSENUMBER to TEXT
        )
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

    }
}

val Context.database: MySqlHelper get() {
    return MySqlHelper.getInstance(applicationContext)
}

/** Maps each selected row, as a column-name map, with parser. */
fun <T : Any> SelectQueryBuilder.parseList(parser: (Map<String, Any?>) -> T): List<T> =
        parseList(object : MapRowParser<T> {
            // Each row arrives as a map from column name to value and is handed to the lambda
            // unchanged.
            override fun parseRow(columns: Map<String, Any?>): T = parser(columns)
        })

/** The map's entries as pairs, to spread into a vararg of column values. */
fun <K, V : Any> Map<K, V?>.toVarargArray(): Array<out Pair<K, V?>> = map { it.key to it.value }.toTypedArray()
