/*
 * Marks a currency as crypto, fiat or stablecoin.
 */
package com.velrivex.invest.domain.models

enum class CurrencyType {
    CRYPTO,
    FIAT,
    STABLECOIN
}
