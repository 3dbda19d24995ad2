package com.velrivex.invest.domain.portfolio2

import com.velrivex.invest.domain.DEFAULT_EQUIVALENT_VALUE
import com.velrivex.invest.domain.balance.BalanceStreams
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.currency.source.CurrencyLocalStore
import com.velrivex.invest.domain.models.Balance
import com.velrivex.invest.domain.rates.model2.Rate
import com.velrivex.invest.domain.rates.source.RateStore

import io.reactivex.Flowable

import java.math.BigDecimal

/** Orders the portfolio's currencies by the value of the held balances. */
class PortfolioValuation(
    private val currencyStore: CurrencyLocalStore,
    private val rateStore: RateStore,
    private val balanceManager: BalanceStreams,
) {

    /** Reactive stream of portfolio currencies, sorted by balance value (highest
     *  first). Falls back to the currencies of the rates when no balance matches
     *  a known currency. Emits a fresh list whenever any of the three sources emits. */
    fun getValuations(): Flowable<List<Currency2>> =
        Flowable.combineLatest(
            balanceManager.streamActiveBalances(),
            currencyStore.streamCurrencies(),
            rateStore.observeRates(),
        ) { balances, currencies, rates ->
            fun rateFor(b: Balance): Rate? = rates.firstOrNull { it.currency == b.balance.currency }
            // Nothing is emitted until all three sources have emitted once. The sort is stable, so
            // ties keep their stream order: 2 units at price 3 (6) ranks above 1 unit at price 5
            // (5).
            val byValue = balances.sortedByDescending { computeEquivalent(it, rateFor(it)) }
            // Balances with no matching currency are dropped.
            byValue.mapNotNull { b -> currencies.firstOrNull { it.code == b.balance.currency } }
                .ifEmpty { rates.mapNotNull { r -> currencies.firstOrNull { it.code == r.currency } } }
        }

    /** Value of a balance at the given rate, or the default value when there is no rate. */
    private fun computeEquivalent(balance: Balance, rate: Rate?): BigDecimal {
        if (rate != null) {
            // BigDecimal multiplication is exact, and the scales add: 1.50 × 2.0 = 3.000.
            return balance.balance.amount.multiply(rate.price.amount)
        }
        return DEFAULT_EQUIVALENT_VALUE
    }
}
