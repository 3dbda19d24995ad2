/*
 * Day and week periods, each giving its lowercase name through apiName.
 */
package com.velrivex.invest.domain.rates.model

enum class RatePeriod {
    DAY { override fun apiName(): String = "day" },
    WEEK { override fun apiName(): String = "week" };

    abstract fun apiName(): String
}
