/*
 * Declares the events the collection buy screen sends to its view model through the UiEvent
 * interface. They cover user actions, new data from the bank, balance, transaction, rate, currency
 * and collection streams, and lifecycle steps.
 */
package com.velrivex.invest.ui.collections

import com.velrivex.invest.domain.collections.InvestmentCollection
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.models.Balance
import com.velrivex.invest.domain.models.BankAccount
import com.velrivex.invest.domain.models.FundingSource
import com.velrivex.invest.domain.rates.model2.Rate
import com.velrivex.invest.domain.transactions.model.Transaction
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.recurring.RecurringFrequency
import com.velrivex.invest.ui.recurring.RecurringPickerStep

/**
 * Equality differs by kind: data classes compare by value, so two AmountChanged("5") are equal;
 * plain classes such as Initialized compare by identity; objects are single instances.
 */
sealed class CollectionEvent : UiEvent {
    class Initialized : CollectionEvent()
    data class AmountChanged(val amount: String) : CollectionEvent()
    object ConfirmClicked : CollectionEvent()
    object DismissClicked : CollectionEvent()
    object RetryClicked : CollectionEvent()
    object BuyClicked: CollectionEvent()
    object BackClicked: CollectionEvent()
    class SectionChanged(val section: RecurringPickerStep) : CollectionEvent()
    class FrequencyChanged(val frequency: RecurringFrequency) : CollectionEvent()
    class FundingSourceChanged(val account: FundingSource) : CollectionEvent()
    data class BankAccountChangedEvent(val accounts: List<BankAccount>) : CollectionEvent()
    data class BalanceChanged(val balance: Balance) : CollectionEvent()
    data class TransactionsChanged(val transactions: List<Transaction>) : CollectionEvent()
    data class RatesChanged(val rates: List<Rate>) : CollectionEvent()
    data class CurrencyChanged(val currency: Currency2) : CollectionEvent()
    class GuidedExperienceChanged(val isGuidedExperience: Boolean) : CollectionEvent()
    /**
     * CollectionChanged implements UiEvent directly rather than CollectionEvent, so an exhaustive
     * when over CollectionEvent does not include it.
     */
    data class CollectionChanged(val collection: InvestmentCollection) : UiEvent
    class Dismissed : CollectionEvent()
    object Started : CollectionEvent()
    object Loaded : CollectionEvent()
    object Resumed : CollectionEvent()
    object Refreshed : CollectionEvent()
    /**
     * Idle, like CollectionChanged, is a UiEvent but not a CollectionEvent.
     */
    object Idle : UiEvent
    object Cleared : CollectionEvent()
    object Paused : CollectionEvent()
    object Stopped : CollectionEvent()
}
