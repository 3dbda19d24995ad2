/*
 * Wraps each Boolean in a SignedInEvent, which the reducer stores as fullySignedIn.
 */
package com.velrivex.invest.ui.portfolio

import io.reactivex.functions.Function

object SignedInMapper : Function<Boolean, PortfolioPresenter.SignedInEvent> {
    override fun apply(it: Boolean) = PortfolioPresenter.SignedInEvent(it)
}
