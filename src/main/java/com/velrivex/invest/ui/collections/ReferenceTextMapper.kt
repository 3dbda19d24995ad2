/*
 * Formats the model's amount in its fiatCurrency through MoneyFormatter, and the !! throws when
 * fiatCurrency is null.
 */
package com.velrivex.invest.ui.collections

import com.velrivex.invest.format.MoneyFormatter
import io.reactivex.functions.Function

object ReferenceTextMapper : Function<CollectionBuyViewModel, String> {
  override fun apply(it: CollectionBuyViewModel): String =
    MoneyFormatter.formatAmountText(it.amount, it.fiatCurrency!!)
}
