/*
 * Country entry pairing a code and name with a numeric dial code.
 */
package com.velrivex.invest.domain.models

data class CountryCode(
    val code: String,
    val name: String,
    val dialCode: Int
)
