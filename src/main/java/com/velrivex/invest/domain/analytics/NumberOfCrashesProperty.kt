/*
 * Long people property p_number_of_crashes, passing the count with isIncrement set true.
 */
package com.velrivex.invest.domain.analytics

internal data class NumberOfCrashesProperty(val numberOfCrashes: Long) : LongPeopleProperty(
    "p_number_of_crashes", numberOfCrashes,
    isIncrement = true
)
