/*
 * Maps a BuyViewModel2 to a pair of its crypto currency, which may be null, and its selected
 * recurring frequency, for use as an RxJava Function.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.ui.recurring.RecurringFrequency
import io.reactivex.functions.Function

object AccountFrequencyMapper : Function<BuyViewModel2, Pair<Currency2?, RecurringFrequency>> {
    override fun apply(viewModel: BuyViewModel2): Pair<Currency2?, RecurringFrequency> {
        return viewModel.cryptoCurrency to viewModel.selectedFrequency
    }
}
