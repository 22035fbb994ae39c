package com.talvalin.rbdriver.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DateUtils {
    fun getYear(date: String?, pattern: String): String = field(date, pattern, Calendar.YEAR)

    fun getMonth(date: String?, pattern: String): String = field(date, pattern, Calendar.MONTH)

    fun getDay(date: String?, pattern: String): String = field(date, pattern, Calendar.DAY_OF_MONTH)

    /** One field of date read with pattern; "" when it does not parse. */
    private fun field(date: String?, pattern: String, field: Int): String {
        val parsed = try {
            SimpleDateFormat(pattern, Locale.CHINA).parse(date ?: return "")
        } catch (e: java.text.ParseException) {
            return ""
        }
        val c = Calendar.getInstance()
        c.time = parsed
        return (c.get(field) + if (field == Calendar.MONTH) 1 else 0).toString()
    }
}
