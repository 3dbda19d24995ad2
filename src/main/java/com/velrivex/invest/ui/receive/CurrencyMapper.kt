/*
 * Extracts the view model's currency, so the header, titles and icons update when it changes.
 */
package com.velrivex.invest.ui.receive

import com.velrivex.invest.domain.currency2.Currency as Currency2
import io.reactivex.functions.Function

internal object CurrencyMapper : Function<ReceiveAddressBottomSheetViewModel, Currency2> {
    override fun apply(it: ReceiveAddressBottomSheetViewModel) = it.currency
}
