/*
 * Maps a view model to retryQuotes rather than quotes, which QuotesAndStateMapper reads instead.
 */
package com.velrivex.invest.ui.collections

import com.velrivex.invest.domain.models.CollectionBuyQuote
import io.reactivex.functions.Function

object QuotesMapper : Function<CollectionBuyViewModel, List<CollectionBuyQuote>> {
    override fun apply(vm: CollectionBuyViewModel): List<CollectionBuyQuote> = vm.retryQuotes
}
