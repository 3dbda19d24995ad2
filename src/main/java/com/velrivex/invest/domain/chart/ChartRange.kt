/*
 * Lists the chart time spans, each with the key ChartManager stores in preferences and a flag
 * sending WEEK and DAY to the intraday cache and service, and the other ranges to the historical
 * ones.
 */
package com.velrivex.invest.domain.chart

enum class ChartRange {

  ALL_TIME {
    override fun getKey() = "all_time"

    override fun isIntraday() = false
  },

  YEAR {
    override fun getKey() = "year"

    override fun isIntraday() = false
  },

  MONTH {
    override fun getKey() = "month"

    override fun isIntraday() = false
  },

  WEEK {
    override fun getKey() = "week"

    override fun isIntraday() = true
  },

  DAY {
    override fun getKey() = "day"

    override fun isIntraday() = true
  };

  abstract fun getKey(): String

  abstract fun isIntraday(): Boolean
}
