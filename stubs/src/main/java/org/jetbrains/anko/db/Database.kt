/* Stand-in for anko-sqlite 0.10 (org.jetbrains.anko.db), which no registry here serves: a shared open helper
   with use {}, table creation, select into row parsers, and insert-or-replace. */
package org.jetbrains.anko.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

abstract class ManagedSQLiteOpenHelper(ctx: Context, name: String?, factory: SQLiteDatabase.CursorFactory? = null,
                                       version: Int = 1) : SQLiteOpenHelper(ctx, name, factory, version) {
    private var users = 0
    private var db: SQLiteDatabase? = null

    /** Runs f on the open database; the database closes when the last concurrent user leaves. */
    fun <T> use(f: SQLiteDatabase.() -> T): T {
        try {
            return open().f()
        } finally {
            release()
        }
    }

    @Synchronized private fun open(): SQLiteDatabase {
        users++
        return db ?: writableDatabase.also { db = it }
    }

    @Synchronized private fun release() {
        if (--users == 0) {
            db?.close()
            db = null
        }
    }
}

class SqlType internal constructor(private val sql: String) {
    operator fun plus(m: SqlTypeModifier) = SqlType("$sql ${m.sql}")

    override fun toString() = sql
}

class SqlTypeModifier internal constructor(internal val sql: String)

val INTEGER = SqlType("INTEGER")
val TEXT = SqlType("TEXT")
val PRIMARY_KEY = SqlTypeModifier("PRIMARY KEY")
val AUTOINCREMENT = SqlTypeModifier("AUTOINCREMENT")
val UNIQUE = SqlTypeModifier("UNIQUE")

fun SQLiteDatabase.createTable(tableName: String, ifNotExists: Boolean = false, vararg columns: Pair<String, SqlType>) {
    val cols = columns.joinToString(", ") { "`${it.first}` ${it.second}" }
    execSQL("CREATE TABLE ${if (ifNotExists) "IF NOT EXISTS " else ""}`$tableName` ($cols)")
}

/** Inserts the row, replacing any row it clashes with on a unique key; returns the row id or -1. */
fun SQLiteDatabase.replace(tableName: String, vararg values: Pair<String, Any?>): Long {
    val cv = ContentValues()
    for ((k, v) in values) when (v) {
        null -> cv.putNull(k)
        is Boolean -> cv.put(k, v)
        is Byte -> cv.put(k, v)
        is Short -> cv.put(k, v)
        is Int -> cv.put(k, v)
        is Long -> cv.put(k, v)
        is Float -> cv.put(k, v)
        is Double -> cv.put(k, v)
        is String -> cv.put(k, v)
        is ByteArray -> cv.put(k, v)
        else -> throw IllegalArgumentException("Unsupported value type for $k: ${v.javaClass.name}")
    }
    return replace(tableName, null, cv)
}

fun SQLiteDatabase.select(tableName: String) = SelectQueryBuilder(this, tableName)

interface RowParser<out T> {
    fun parseRow(columns: Array<Any?>): T
}

interface MapRowParser<out T> {
    fun parseRow(columns: Map<String, Any?>): T
}

/** Reads every row of a table; INTEGER columns come back as Long, REAL as Double, BLOB as ByteArray. */
class SelectQueryBuilder(private val db: SQLiteDatabase, private val tableName: String) {
    fun <T : Any> parseList(parser: RowParser<T>): List<T> =
        rows { c -> parser.parseRow(Array(c.columnCount) { value(c, it) }) }

    fun <T : Any> parseList(parser: MapRowParser<T>): List<T> =
        rows { c -> parser.parseRow((0 until c.columnCount).associate { c.getColumnName(it) to value(c, it) }) }

    private fun <T> rows(f: (Cursor) -> T): List<T> =
        db.query(tableName, null, null, null, null, null, null).use { c ->
            val list = ArrayList<T>(c.count)
            while (c.moveToNext()) list.add(f(c))
            list
        }

    private fun value(c: Cursor, i: Int): Any? = when (c.getType(i)) {
        Cursor.FIELD_TYPE_INTEGER -> c.getLong(i)
        Cursor.FIELD_TYPE_FLOAT -> c.getDouble(i)
        Cursor.FIELD_TYPE_STRING -> c.getString(i)
        Cursor.FIELD_TYPE_BLOB -> c.getBlob(i)
        else -> null
    }
}
