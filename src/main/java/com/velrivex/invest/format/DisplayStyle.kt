/*
 * Chooses whether an amount carries a currency sign, nothing, or the currency's display code.
 */
package com.velrivex.invest.format

enum class DisplayStyle {

    SYMBOL, RAW, ACRONYM,
}
