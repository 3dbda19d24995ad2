/*
 * Turns a nullable Date into display text. A null date gives "--"; any other date is formatted
 * with the default locale's best pattern for the chosen DatePattern.
 */
package com.velrivex.invest.format

import android.text.format.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatter {

    fun format2(date: Date?, dateFormat: DatePattern = DatePattern.SHORT): String {
        if (date == null) {
            return "--"
        }

        // The enum's pattern is used as a skeleton, so the locale decides the order and separators
        // of the fields.
        val bestDateTimePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), dateFormat.pattern())
        val simpleDateFormat = SimpleDateFormat(
                bestDateTimePattern,
                Locale.getDefault()
        )
        return simpleDateFormat.format(date)
    }
}
