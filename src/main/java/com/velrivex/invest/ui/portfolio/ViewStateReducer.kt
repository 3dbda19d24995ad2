/*
 * Folds one presenter event into the portfolio state, returning a copy with only the single
 * matching field replaced.
 */
package com.velrivex.invest.ui.portfolio

import io.reactivex.functions.BiFunction

object ViewStateReducer : BiFunction<PortfolioUiModel, Any, PortfolioUiModel> {
    /**
     * For example, a state with fullySignedIn null plus SignedInEvent(true) gives a copy whose
     * fullySignedIn and isFullySignedIn are true; the input state itself is never modified.
     */
    override fun apply(viewState: PortfolioUiModel, behavior: Any): PortfolioUiModel {
        // A null value from an Optional-based event overwrites its field with null, which is not
        // the same as false, and any unmatched object returns the same instance unchanged.
        return when(behavior) {
            is PortfolioPresenter.BaseCurrencyChanged -> viewState.copy(baseCurrency = behavior.currency)
            is PortfolioPresenter.EquivalentBalanceChanged -> viewState.copy(balance = behavior.money)
            is PortfolioPresenter.ShowUpcomingTransactionsChangedEvent -> viewState.copy(showUpcomingTransactions = behavior.showUpcomingTransactions)
            is PortfolioPresenter.ShowTransactionsChangedEvent -> viewState.copy(showTransactions = behavior.showTransactions)
            is PortfolioPresenter.ShowStarterCollectionChangedEvent -> viewState.copy(hasBuyTransactions = behavior.hasBuytransactions)
            is PortfolioPresenter.SignedInEvent -> viewState.copy(fullySignedIn = behavior.signedIn)
            is PortfolioPresenter.HasBankAccountsChanged -> viewState.copy(hasBankAccount = behavior.hasBankAccount)
            is PortfolioPresenter.ShowSettingsBadgeChanged -> viewState.copy(showSettingsBadge = behavior.showSettingsBadge)
            is CompleteYourAccountEvent -> viewState.copy(
                showCompleteYourAccountSection = behavior.isAnyCardShown
            )
            else -> viewState
        }
    }
}
