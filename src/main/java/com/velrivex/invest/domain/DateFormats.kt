/*
 * Every call builds a fresh SimpleDateFormat with this pattern, so no formatter instance, which
 * keeps mutable parsing state, is shared between callers or threads.
 */
package com.velrivex.invest.domain

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** ISO 8601 in UTC with milliseconds, the form dates take in the API's JSON; parse gives null for other text. */
object DateFormats {
    private fun iso() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    fun format(date: Date): String = iso().format(date)

    fun parse(text: String): Date? = iso().parse(text, ParsePosition(0))
}

fun Date.format(): String = DateFormats.format(this)
