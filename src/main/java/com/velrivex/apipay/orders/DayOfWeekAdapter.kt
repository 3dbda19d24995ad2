/*
 * Moshi adapter for @DayOfWeek-qualified integers: values written to JSON are one day later than
 * the app's index, and values read back are one day earlier.
 */
package com.velrivex.apipay.orders

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 *  Shifts the day index by one in each direction, wrapping within 0..6.
 */
class DayOfWeekAdapter {
  /**
   * Sunday 0 becomes 1 and Saturday 6 wraps to 0; null or anything outside 0..6 is written as
   * null.
   */
  @ToJson
  fun toJson(@DayOfWeek day: Int?): Int? {
    return when (day) {
      SUNDAY -> MONDAY
      MONDAY -> TUESDAY
      TUESDAY -> WEDNESDAY
      WEDNESDAY -> THURSDAY
      THURSDAY -> FRIDAY
      FRIDAY -> SATURDAY
      SATURDAY -> SUNDAY
      else -> null
    }
  }

  /**
   * Inverse of toJson: 1 reads as 0, 0 wraps to 6, and any other value reads as null.
   */
  @DayOfWeek
  @FromJson
  fun fromJson(day: Int?): Int? {
    return when (day) {
      MONDAY -> SUNDAY
      TUESDAY -> MONDAY
      WEDNESDAY -> TUESDAY
      THURSDAY -> WEDNESDAY
      FRIDAY -> THURSDAY
      SATURDAY -> FRIDAY
      SUNDAY -> SATURDAY
      else -> null
    }
  }

  companion object {
    private const val SUNDAY = 0
    private const val MONDAY = 1
    private const val TUESDAY = 2
    private const val WEDNESDAY = 3
    private const val THURSDAY = 4
    private const val FRIDAY = 5
    private const val SATURDAY = 6
  }
}
