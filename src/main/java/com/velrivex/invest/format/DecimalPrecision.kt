/*
 * Chooses the fraction digits: none, the currency precision up to its subunits, or always the full
 * subunits.
 */
package com.velrivex.invest.format

enum class DecimalPrecision {
    NO_DECIMAL,
    DEFAULT,
    MAX_DECIMALS
}
