/*
 * Rebuilds a Money value from separately stored amount and currency-code strings. It returns null
 * instead of throwing when either part is missing or is rejected by Money.
 */
package com.velrivex.invest.realm

import com.velrivex.invest.domain.models.Money
import timber.log.Timber

object MoneyFactory {
    /** Returns a nullable [Money] object from its decomposed form. */
    fun createMoney(amount: String?, currencyCode: String?): Money? {
        // Blank counts as missing, so an amount of " " gives null without reaching Money.
        return if (amount.isNullOrBlank() || currencyCode.isNullOrBlank()) {
            null
        } else {
            try {
                Money(amount!!, currencyCode!!)
            } catch (e: Exception) {
                Timber.e(e)
                Timber.i("Bad money object: amount='$amount' currencyCode='$currencyCode'")
                null
            }
        }
    }
}
