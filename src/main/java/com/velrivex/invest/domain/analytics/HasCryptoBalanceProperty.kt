/*
 * Boolean people property p_has_crypto_balance, carrying the given hasCryptoBalance flag.
 */
package com.velrivex.invest.domain.analytics

data class HasCryptoBalanceProperty(val hasCryptoBalance: Boolean) : BooleanUserProperty(
    key = "p_has_crypto_balance",
    value = hasCryptoBalance
)
