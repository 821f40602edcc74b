package com.zalratec.vmnovel.utils

import java.text.SimpleDateFormat
import java.util.Date

object DateUtils {
    private const val PATTERN = "yyyy-MM-dd HH:mm:ss"

    /** Formats a time given in epoch seconds. */
    fun format(text: String, pattern: String): String {
        return SimpleDateFormat(pattern).format(Date(text.toLong() * 1000))
    }

    /** Adds interval seconds to a "yyyy-MM-dd HH:mm:ss" time. */
    fun dateAdd(time: String, interval: Int): String {
        val sdf = SimpleDateFormat(PATTERN)
        return sdf.format(Date(sdf.parse(time)!!.time + interval * 1000L))
    }
}
