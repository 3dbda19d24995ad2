/*
 * Wraps each Boolean in a HasBankAccountsChanged event, which the reducer stores as
 * hasBankAccount.
 */
package com.velrivex.invest.ui.portfolio

import io.reactivex.functions.Function

object HasBankAccountMapper : Function<Boolean, PortfolioPresenter.HasBankAccountsChanged> {
    override fun apply(it: Boolean) = PortfolioPresenter.HasBankAccountsChanged(it)
}
