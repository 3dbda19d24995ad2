/*
 * Builds RxJava streams over stored balances, exchange rates and currency lists. From them it
 * derives crypto-only balance lists, the balance in the user's base currency, portfolio totals and
 * per-currency allocation percentages. Most streams use combineLatest, so nothing is emitted until
 * every source has emitted once, and any later emission from a source recomputes the result. Small
 * private objects hold the predicates and combiners passed as method references. refresh links the
 * session, the balance socket and analytics: while fully signed in it saves socket balances into
 * the same balance store these streams read.
 */
package com.velrivex.invest.domain.balance

import com.velrivex.invest.domain.DEFAULT_EQUIVALENT_VALUE
import com.velrivex.invest.domain.analytics.AnalyticsManager
import com.velrivex.invest.domain.analytics.HasCryptoBalanceProperty
import com.velrivex.invest.domain.auth.session.SessionStore
import com.velrivex.invest.domain.balances.source.BalanceRepository
import com.velrivex.invest.domain.balances.source.BalanceStreamSource
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.currency.source.CurrencyLocalStore
import com.velrivex.invest.domain.models.Allocation
import com.velrivex.invest.domain.models.Balance
import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.domain.rates.model2.Rate
import com.velrivex.invest.domain.rates.source.RateStore
import com.velrivex.invest.domain.safeDivide
import io.reactivex.Completable
import io.reactivex.Flowable
import java.math.BigDecimal

class BalanceStreams constructor(
        private val analyticsManager: AnalyticsManager,
        private val currencyStore: CurrencyLocalStore,

        private val rateStore: RateStore,
        private val sessionStore: SessionStore,
        private val balanceSocket: BalanceStreamSource,

        private val balanceStore: BalanceRepository,
        private val currencyManager: CurrencyRepository
) {

    /**
     * A balance whose currency code matches no listed currency is dropped, because the null from
     * firstOrNull compared with true is false.
     */
    private object ActiveBalanceFilter {
        fun filterActiveBalances(balances: List<Balance>, currencies: List<Currency2>): List<Balance> {
            return balances.filter { b: Balance ->
                currencies.firstOrNull { c: Currency2 -> c.code == b.balance.currency }?.isCrypto == true
            }
        }
    }

    /**
     * Re-runs the crypto filter whenever either the balance list or the currency list emits.
     */
    fun streamActiveBalances(): Flowable<List<Balance>> {
        return Flowable.combineLatest(
                balanceStore.observeBalanceList(),
                currencyManager.streamCurrencies(),
                ActiveBalanceFilter::filterActiveBalances
        )
    }

    fun streamBalance(currencyCode: String): Flowable<Balance> {
        // For this code the result comes from streamBaseBalance, so it is the balance of whatever
        // currency streamCurrencyOrUsd emits, not necessarily the requested code.
        return if (CurrencyRepository.getUsdc().code == currencyCode) {
            streamBaseBalance()
        } else {
            balanceStore.observeBalancesByCurrency(currencyCode).distinctUntilChanged()
        }

    }

    /**
     * Each new balance list cancels the previous currency subscription through switchMap. When no
     * balance matches the base currency, Flowable.empty emits nothing, and the stream stays silent
     * until the list or the currency changes.
     */
    fun streamBaseBalance(): Flowable<Balance> {
        return balanceStore.observeBalanceList()
            .switchMap { balances ->
                currencyManager.streamCurrencyOrUsd()
                    .distinctUntilChanged()
                    .switchMap { currency ->
                        val balance = balances.firstOrNull { it.balance.currency == currency.code }
                        balance?.let { Flowable.just(it) } ?: Flowable.empty<Balance>()
                    }
            }
            .distinctUntilChanged()
    }

    /**
     * Adapts Money.equivalentAmount to the three-argument combineLatest shape by passing only the
     * base currency's code.
     */
    private object EquivalentMoneyCombiner {
        fun equivalentAmount(balances: List<Balance>, rates: List<Rate>, baseCurrency: Currency2): Money {
            return Money.equivalentAmount(balances, rates, baseCurrency.code)

        }
    }

    /**
     * Converts every stored balance, crypto or not, and drops consecutive equal totals.
     * streamTotal does neither.
     */
    fun streamEquivalentTotal(): Flowable<Money> {
        return Flowable.combineLatest(
            balanceStore.observeBalanceList(),
            rateStore.observeRates(),
            currencyManager.streamCurrencyOrUsd(),
            EquivalentMoneyCombiner::equivalentAmount
        ).distinctUntilChanged()
    }

    /**
     * Counts only balances whose currency is crypto according to currencyStore. There is no
     * distinctUntilChanged, so an unchanged total is emitted again on every source change.
     */
    fun streamTotal(): Flowable<Money> {
        return Flowable.combineLatest(
            balanceStore.observeBalanceList(),
            rateStore.observeRates(),
            currencyStore
                .streamCurrencies()
                .map(ActiveCurrencyListFilter::filterActiveCurrencies),
            currencyManager.streamCurrencyOrUsd()
        ) { balances, rates, currencies, baseCurrency ->
            computeTotal(balances, rates, currencies, baseCurrency)
        }
    }

    fun streamAllocations(): Flowable<List<Allocation>> {
        return Flowable.combineLatest(
            balanceStore.observeBalanceList(),
            rateStore.observeRates(),
            currencyStore.streamCurrencies().map(ActiveCurrencyFilter::filterActive),
            currencyManager.streamCurrencyOrUsd()
        ) { balances, rates, currencies, baseCurrency ->
            val total = computeTotal(balances, rates, currencies, baseCurrency)

            // Here the currency is looked up by balance.id, while computeTotal matches on
            // balance.balance.currency. A balance with no crypto currency for its id is left out
            // of the list.
            balances.mapNotNull { balance ->
                val currency = currencies.firstOrNull { it.code == balance.id }
                if (currency != null) {
                    val rate = rates.firstOrNull { it.currency == balance.id }
                    val amount = resolveAmount(balance, currency, rate)

                    // The divisor is the crypto-only total, so the percents cover only the listed
                    // crypto balances.
                    val alloc = safeDivide(amount, total.amount)
                    Allocation(
                        id = balance.id,
                        balance = balance.balance,
                        percent = alloc,
                        currency = currency
                    )
                } else {
                    null
                }
            }
        }
    }

    fun streamAllocation(currencyCode: String): Flowable<Allocation> {
        return Flowable.combineLatest(
            balanceStore.observeBalanceList(),
            rateStore.observeRates(),
            currencyStore.streamCurrency(currencyCode),
            currencyManager.streamCurrencyOrUsd(),
            { balances: List<Balance>, rates: List<Rate>, currency: Currency2, baseCurrency: Currency2 ->
                Triple(balances, rates, currency)
                // This denominator converts all balances, not just crypto ones. As a result, the
                // same currency's percent can be lower here than in streamAllocations when
                // non-crypto balances hold value.
                val baseTotal = Money.equivalentAmount(balances, rates, baseCurrency.code)

                val balance = balances.firstOrNull { it.balance.currency == currencyCode }
                val rate = rates.firstOrNull { it.currency == currencyCode }

                // With no balance for the code, Allocation(currencyCode) is emitted. The trailing
                // filter then removes any allocation whose isNullAllocation is true.
                balance?.let {
                    val amount = resolveAmount(balance, currency, rate)
                    Allocation(
                        id = balance.id,
                        balance = balance.balance,
                        percent = safeDivide(amount, baseTotal.amount),
                        currency = currency
                    )
                } ?: Allocation(currencyCode)
            })
            .filter(NonNullAllocationFilter::isNonNull)
    }

    /**
     * Used as the distinctUntilChanged key in refresh. While the session stays fully signed in,
     * the socket keeps the customerId and token from the first signed-in session.
     */
    private object SignedInPredicate {
        fun isSignedIn(session: Session): Boolean {
            return session.isFullySignedIn
        }
    }

    /**
     * Merges two jobs: an analytics flag and balance syncing. The merged Completable completes
     * only when both complete, and an error in either terminates it.
     */
    fun refresh(): Completable {
        return Completable.merge(
                listOf(
                    balanceStore
                        .observeBalanceList()
                        .switchMap { balances ->
                            currencyStore
                                .streamCurrencies()
                                .map { currencies ->
                                    balances
                                        .map { b ->
                                            currencies
                                                .firstOrNull { it.code == b.balance.currency }
                                                ?.isCrypto == true && b.balance.isGreaterThanZero
                                        }
                                        .any { it }
                                }
                        }
                        .flatMapCompletable {
                            // The flag is true when at least one balance has a crypto currency and
                            // a positive amount. For example, a zero BTC balance plus a positive
                            // USD balance gives false.
                            Completable.fromCallable {
                                analyticsManager.registerPeopleProperty(HasCryptoBalanceProperty(it))
                            }
                        },
                    sessionStore
                        .observeSession()
                        // only react when the signed-in state changes
                        .distinctUntilChanged { it: Session -> SignedInPredicate.isSignedIn(it) }
                        .switchMapCompletable { session ->
                            if (session.isFullySignedIn) {
                                // Each socket list is stamped with the accountId from one snapshot
                                // of the stored balances. Because of take(1), later store changes,
                                // including this save, start no further mapping. switchMap drops a
                                // pending lookup when a newer socket list arrives.
                                balanceSocket
                                    .streamBalances(session.customerId, session.token)
                                    .switchMap { balances ->
                                        balanceStore.observeBalances()
                                            .take(1)
                                            .map { db ->
                                                balances.map { balance ->
                                                    balance.copy(accountId = db.accountId)
                                                }
                                            }
                                    }
                                    .flatMapCompletable {
                                        // flatMapCompletable starts a save for each stamped list
                                        // without waiting for the previous save.
                                        balanceStore.saveBalances(it)
                                    }
                            } else {
                                // Any session not fully signed in clears the stored balances,
                                // including the first session observed. The next change in
                                // signed-in state replaces this branch through
                                // switchMapCompletable.
                                balanceStore.deleteAllBalances()
                            }
                        }
                )
            )
    }

    private fun computeTotal(
        balances: List<Balance>,
        rates: List<Rate>,
        currencies: List<Currency2>,
        baseCurrency: Currency2
    ): Money {
        // Keeps balances whose currency code appears in the given list. For example, currencies
        // [BTC, ETH] with balances in BTC and USD convert only BTC. An empty list totals no
        // balances.
        val currencyCodes = currencies.map { currency -> currency.code }
        val activeBalances = balances.filter { currencyCodes.contains(it.balance.currency) }
        return Money.equivalentAmount(activeBalances, rates, baseCurrency.code)
    }

    /**
     * Applies the same crypto predicate as ActiveCurrencyFilter.filterActive, so streamTotal and
     * streamAllocations start from the same currency set.
     */
    private object ActiveCurrencyListFilter {
        fun filterActiveCurrencies(list: List<Currency2>): List<Currency2> {
            return list.filter(ActiveCurrencyFilter::isActiveCurrency)
        }
    }

    private object ActiveCurrencyFilter {
        fun isActiveCurrency(it: Currency2): Boolean = it.isCrypto

        fun filterActive(currencies: List<Currency2>): List<Currency2> {
            return currencies.filter(ActiveCurrencyFilter::isActiveCurrency)
        }
    }

    /**
     * Fiat amounts are used unconverted. Otherwise the amount is multiplied by the rate price only
     * when both the currency code and the rate's currency equal balance.id. For example, 2 units
     * at price 30 give 60. A missing currency or rate yields DEFAULT_EQUIVALENT_VALUE.
     */
    private fun resolveAmount(balance: Balance, c: Currency2?, rate: Rate?): BigDecimal {
        return when {
            c?.isFiat == true -> {
                balance.balance.amount
            }
            c?.code == balance.id && rate?.currency == balance.id -> {
                balance.balance.amount.multiply(rate.price.amount)
            }
            else -> {
                DEFAULT_EQUIVALENT_VALUE
            }
        }
    }

    /**
     * Predicate for the final filter in streamAllocation, which keeps only allocations not marked
     * as null allocations.
     */
    private object NonNullAllocationFilter {
        fun isNonNull(it: Allocation): Boolean {
            return !it.isNullAllocation
        }
    }

}
