package com.velrivex.invest.util

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Helps to manipulate time zones
 */
class TimeZoneHelper {

    companion object OffsetFormatter {
        /**
         * Returns the device's current offset from UTC in the "Z" pattern, e.g. +0100.
         */
        @SuppressLint("SimpleDateFormat")
        fun formatUtcOffset(): String {
            // The calendar's GMT zone does not affect the result. SimpleDateFormat formats in the
            // device default zone, so "Z" gives the device offset.
            val timeZone = TimeZone.getTimeZone("GMT")
            val calendar = Calendar.getInstance(timeZone, Locale.getDefault())
            val date = calendar.time
            return SimpleDateFormat("Z").format(date)
        }
    }
}
