/*
 * Builds a RecurringOrderItem from a raw recurring order whose type and status are plain strings,
 * resolving the currency and basket codes against the lists passed in. Conversion is all or
 * nothing: a null currency list, an unknown type or status, or a code with no match logs a debug
 * line and yields null. Coin orders end with a target currency and no collection, and basket
 * orders the reverse.
 */
package com.velrivex.invest.domain.models

import com.velrivex.invest.domain.collections.InvestmentCollection
import com.velrivex.invest.domain.currency2.Currency as Currency2
import timber.log.Timber as Logger
import java.util.Date

data class RecurringOrder(
    val id: String,
    val fromAmount: Money,
    val currencyType: String,
    val toPurchase: String,
    val fiatAccountId: String,
    val status: String,
    val frequency: String,
    val orderScheduleFrequencies: List<Frequency>,
    val firstOccurrence: Date,
    val nextOccurrence: List<Date>
) {
    companion object {
        /**
         * toRecurringOrderItem copies frequency as is and never checks it against these values.
         */
        const val FREQUENCY_DAILY = "daily"
        const val FREQUENCY_WEEKLY = "weekly"
        const val FREQUENCY_MONTHLY = "monthly"
        const val FREQUENCY_PAYDAY = "payday"
    }

    /**
     * Converts RecurringOrder to Item
     * @param currencies currencies to look up the source and target coins by code
     * @param collections Baskets
     * @return item of recurring order or null if not converted or failed
     */
    fun toRecurringOrderItem(
        currencies: List<Currency2>?,
        collections: List<InvestmentCollection>
    ): RecurringOrderItem? {
        val returnItem = if (currencies != null) {
            // Only the exact strings "basket" and "coin" map, so "Coin" or "" hits else, where
            // return leaves the whole function with null.
            val type: RecurringCurrencyType = when (currencyType) {
                "basket"  -> RecurringCurrencyType.BASKET
                "coin" -> RecurringCurrencyType.COIN
                else -> {
                    Logger.d("wrong Recurring type")
                    return null
                }
            }

            // The source coin is found by fromAmount's currency code, and the first match wins if
            // codes repeat.
            val fromCurrency = currencies.firstOrNull { it.code == fromAmount.currency }
            if (fromCurrency == null) {
                Logger.d("fromCurrency should not be null")
                return null}

            // Coin orders read toPurchase as a currency code, while basket orders leave toCurrency
            // null so the check below does not fire.
            val toCurrency: Currency2? = if (type == RecurringCurrencyType.COIN) {
                currencies.firstOrNull { it.code == toPurchase }
            } else {
                null
            }

            if (toCurrency == null && type == RecurringCurrencyType.COIN) {
                Logger.d("toCurrency not found")
                return null
            }

            // Basket orders read the same toPurchase field as a collection key instead.
            val toCollection: InvestmentCollection? = if (type == RecurringCurrencyType.BASKET) {
                collections.firstOrNull { it.collectionKey == this.toPurchase }
            } else {
                null
            }

            if (toCollection == null && type == RecurringCurrencyType.BASKET) {
                Logger.d("toCollection not found for key: ${this.toPurchase} and id:${this.id}")
                return null
            }

            // This local status shadows the string property, hence this.status in the log.
            // "inactive" is rejected, so results are only ACTIVE or PAUSED.
            val status = when(status) {
                "active"  -> RecurringOrderStatus.ACTIVE
                "paused" -> RecurringOrderStatus.PAUSED
                else -> {
                    Logger.d("Invalid Status: '${this.status}'")
                    return null
                }
            }


            // Every lookup has passed at this point, so exactly one of toCurrency and toCollection
            // is non-null, as chosen by type.
            RecurringOrderItem(
                id = id,
                fromAmount = fromAmount,
                fromCurrency = fromCurrency,
                toCurrency = toCurrency,
                fiatAccountId = fiatAccountId,
                status = status,
                frequency = frequency,
                orderScheduleFrequencies = orderScheduleFrequencies,
                firstOccurrence = firstOccurrence,
                nextOccurrence = nextOccurrence,
                toCollection =  toCollection,
                type =  type
            )
        } else {
            Logger.d("currencies should not be null")
            null
        }


        return returnItem
    }
}
