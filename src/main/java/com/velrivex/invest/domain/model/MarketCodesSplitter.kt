/*
 * Maps an optional stored string to its "|"-separated codes, so "A|B" gives [A, B]; an absent
 * value gives an empty list, a present empty string gives [""].
 */
package com.velrivex.invest.domain.model

import com.velrivex.invest.domain.Optional
import io.reactivex.functions.Function

internal object MarketCodesSplitter : Function<Optional<String>, List<String>> {

    override fun apply(it: Optional<String>): List<String> = toMarketCodes(it)

    fun toMarketCodes(it: Optional<String>): List<String> = it.value?.split("|") ?: emptyList()
}
