/*
 * Holds one icon URI per pixel size. Currency.getIconUri picks one by IconSize.
 */
package com.velrivex.invest.domain.currency2

import java.net.URI

data class CurrencyIcon(
        val size10: URI,
        val size16: URI,
        val size36: URI
)
