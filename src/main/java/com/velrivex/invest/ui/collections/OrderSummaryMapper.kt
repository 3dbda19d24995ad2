/*
 * Builds four summary strings in a fixed order: the collection name, the formatted order amount,
 * the frequency, and a yearly amount derived from selectedFrequency. collection,
 * createdRecurringOrder and fiatCurrency must all be non-null, or a !! throws.
 */
package com.velrivex.invest.ui.collections

import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.format.MoneyFormatter
import com.velrivex.invest.formatYearlyAmount
import io.reactivex.functions.Function

object OrderSummaryMapper : Function<CollectionBuyViewModel, List<String>> {
    override fun apply(orderItem: CollectionBuyViewModel): List<String> {
        val collectionName = orderItem.collection!!.displayName
        val frequency = orderItem.createdRecurringOrder!!.frequency
        val fiatCurrency = orderItem.fiatCurrency!!
        // The raw amount is wrapped as Money in the fiat currency's code before formatting.
        val totalAmount = MoneyFormatter.formatMoney(Money(orderItem.createdRecurringOrder!!.fromAmount.amount, fiatCurrency.code), fiatCurrency)
        val yearlyAmount = orderItem.createdRecurringOrder!!.fromAmount.amount.formatYearlyAmount(orderItem.selectedFrequency, fiatCurrency)

        return listOf(collectionName, totalAmount, frequency, yearlyAmount)
    }
}
