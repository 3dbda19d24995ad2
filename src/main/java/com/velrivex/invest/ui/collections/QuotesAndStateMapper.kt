/*
 * Pairs the view model's quotes with its selectedFrequency, so a consumer gets both in one
 * emission; retryQuotes is not used here.
 */
package com.velrivex.invest.ui.collections

import com.velrivex.invest.domain.models.CollectionBuyQuote
import com.velrivex.invest.ui.recurring.RecurringFrequency
import io.reactivex.functions.Function

object QuotesAndStateMapper : Function<CollectionBuyViewModel, Pair<List<CollectionBuyQuote>, RecurringFrequency>> {
    override fun apply(vm: CollectionBuyViewModel): Pair<List<CollectionBuyQuote>, RecurringFrequency> = vm.quotes to vm.selectedFrequency
}
