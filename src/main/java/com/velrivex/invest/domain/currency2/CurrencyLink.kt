/*
 * A titled link shown for a currency, held in Currency.links.
 */
package com.velrivex.invest.domain.currency2

import java.net.URI

data class CurrencyLink(
        val title: String,
        val url: URI
)
