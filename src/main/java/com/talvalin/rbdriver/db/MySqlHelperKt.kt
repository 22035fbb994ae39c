package com.talvalin.rbdriver.db

import android.content.Context
import org.jetbrains.anko.db.MapRowParser
import org.jetbrains.anko.db.SelectQueryBuilder

/**
 * Every Context resolves to the same shared helper instance.
 */
val Context.database: MySqlHelper get() {
    return MySqlHelper.getInstance(applicationContext)
}

/** Maps each selected row, as a column-name map, with parser. */
fun <T : Any> SelectQueryBuilder.parseList(parser: (Map<String, Any?>) -> T): List<T> =
        parseList(object : MapRowParser<T> {
            override fun parseRow(columns: Map<String, Any?>): T = parser(columns)
        })

/** The map's entries as pairs, to spread into a vararg of column values. */
fun <K, V : Any> Map<K, V?>.toVarargArray(): Array<out Pair<K, V?>> = map { it.key to it.value }.toTypedArray()
