/*
 * Builds profit-and-loss Stats streams for a portfolio and keeps the stored portfolio in step with
 * the session. The summary streams join stored rates, cost bases or past balances, current
 * balances and, for the full summary, deposits, withdrawals and currencies through combineLatest,
 * and hand each combination to a stateless combiner object. syncPortfolio is the write side: while
 * the session is fully signed in it polls the fetcher, it clears the store otherwise, and it saves
 * only fetched portfolios that hold cost bases.
 */
package com.velrivex.invest.domain.portfolio

import com.velrivex.invest.domain.PortfolioUtils
import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.auth.session.SessionStore
import com.velrivex.invest.domain.balances.source.BalanceRepository
import com.velrivex.invest.domain.currency2.Currency
import com.velrivex.invest.domain.currency.source.CurrencyLocalStore
import com.velrivex.invest.domain.models.Balance
import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.portfolio.model.CostBase
import com.velrivex.invest.domain.portfolio.model.Portfolio
import com.velrivex.invest.domain.portfolio.model.Stats
import com.velrivex.invest.domain.portfolio.repository.CostBaseRepository
import com.velrivex.invest.domain.portfolio.repository.PortfolioFetcher
import com.velrivex.invest.domain.rates.model2.Rate
import com.velrivex.invest.domain.rates.source.RateStore
import com.velrivex.invest.domain.transactions.model.Transaction
import com.velrivex.invest.domain.transactions.model.TransactionStatus
import com.velrivex.invest.domain.transactions.repository.TransactionStore
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Completable
import io.reactivex.functions.Function
import io.reactivex.functions.Function3
import io.reactivex.functions.Function6
import io.reactivex.functions.Predicate
import org.reactivestreams.Publisher
import java.math.BigDecimal
import java.util.Date
import java.util.concurrent.TimeUnit

class PortfolioRepository(private val sessionStore: SessionStore,
                          private val portfolioService: PortfolioFetcher,
                          private val portfolioStore: CostBaseRepository,
                          private val rateStore: RateStore,
                          private val balanceStore: BalanceRepository,
                          private val transactionStore: TransactionStore,
                          private val currencyStore: CurrencyLocalStore
) {

    fun streamCostBasis(currencyCode: String): Flowable<CostBase> {
        return portfolioStore.getCostBase(currencyCode)
    }

    /**
     * combineLatest emits nothing until the rate, the cost base and the balance for this currency
     * have each emitted once. After that it recomputes whenever any one of them changes.
     */
    fun streamCurrencySummary(currencyCode: String): Flowable<Stats> {
        return Flowable.combineLatest(rateStore.getStoredRate(currencyCode),
                portfolioStore.getCostBase(currencyCode),
                balanceStore.observeBalancesByCurrency(currencyCode),
                BalanceCombiner)
    }


    /**
     * All six streams must emit once before the first Stats appears. distinctUntilChanged then
     * drops any result equal to the previous one, so a store that re-emits unchanged inputs does
     * not notify subscribers again.
     */
    fun streamFullSummary(): Flowable<Stats> {
        return Flowable.combineLatest(
                rateStore.getStoredRates(),
                portfolioStore.getBalances(),
                balanceStore.observeBalanceList(),
                transactionStore.streamTodaysDeposits(),
                transactionStore.streamRecentWithdrawals(),
                currencyStore.streamCurrencies(),
                SummaryCombiner
        ).distinctUntilChanged()
    }

    /**
     * Joins the same way as the full summary but without transactions or currencies, and it uses
     * cost bases in place of past balances.
     */
    fun streamLightSummary(): Flowable<Stats> {
        return Flowable.combineLatest(
                rateStore.getStoredRates(),
                portfolioStore.getCostBases(),
                balanceStore.observeBalanceList(),
                CostBasisCombiner
        ).distinctUntilChanged()
    }

    /**
     * distinctUntilChanged stops an identical session from restarting the fetch loop. When the
     * session changes, switchMap disposes the running branch, so polling stops on sign-out.
     */
    fun syncPortfolio(): Completable {
        return sessionStore.observeSession()
                .distinctUntilChanged()
                .switchMap(Function { session ->
                    if (session.isFullySignedIn) {
                        // Only fully signed-in sessions take this branch, so this is where a
                        // portfolio fetch starts.
                        portfolioService.fetch(session)
                                .map(ValueOrEmpty)
                                .toFlowable()
                                .compose(withRetryTimeout(15, TimeUnit.SECONDS))
                    } else {
                        // Clears the store, so no saved portfolio remains while the session is not
                        // fully signed in.
                        portfolioStore.clearPortfolio().toFlowable()
                    }
                })
                .filter(HoldingsFilter)
                .flatMapCompletable(Function { portfolioStore.savePortfolio(it) })
    }

    /**
     * Any non-Success result becomes a Portfolio with two empty lists. HoldingsFilter then drops
     * it, so a failed fetch never overwrites the saved portfolio.
     */
    private object ValueOrEmpty : Function<Result<Portfolio>, Portfolio> {
        override fun apply(t: Result<Portfolio>): Portfolio {
            return when (t) {
                is Success<Portfolio> -> t.value
                else -> Portfolio(emptyList(), emptyList())
            }
        }
    }

    /**
     * Also drops a successful fetch with no cost bases, so the store keeps its last saved
     * portfolio.
     */
    private object HoldingsFilter : Predicate<Portfolio> {
        override fun test(t: Portfolio): Boolean {
            return t.costBases.isNotEmpty()
        }
    }

    private object BalanceCombiner : Function3<Rate, CostBase, Balance, Stats> {
        override fun apply(t1: Rate, t2: CostBase, t3: Balance): Stats {
            return PortfolioUtils.calculateProfitLoss(t1, t2, t3)
        }
    }

    private object CostBasisCombiner : Function3<List<Rate>, List<CostBase>, List<Balance>, Stats> {

        override fun apply(t1: List<Rate>, t2: List<CostBase>, t3: List<Balance>): Stats {
            return PortfolioUtils.calculateTotalProfitLoss(t1, t2, t3)


        }
    }

    private object SummaryCombiner : Function6<List<Rate>, List<Money>, List<Balance>, List<Transaction>, List<Transaction>, List<Currency>, Stats> {

        /**
         * Combine [t1], [t2], [t3], [t4], [t5], [t6] to a Stats item containing the change in value of a user's
         * portfolio over 24h.
         *
         * @param t1 the list of [Rate] to fetch the current and the 24h old price for each holding.
         * @param t2 the balance of each holding 24h ago.
         * @param t3 the list of [Balance] for each holding.
         * @param t4 the list of deposits made today
         * @param t5 the list of withdrawals made today
         * @param t6 the list of currencies
         *
         * @return the change in value over 24h of all assets in the Portfolio
         */
        override fun apply(t1: List<Rate>,
                           t2: List<Money>,
                           t3: List<Balance>,
                           t4: List<Transaction>,
                           t5: List<Transaction>,
                           t6: List<Currency>): Stats {
            var previousPrice = BigDecimal.ZERO
            var currentPrice = BigDecimal.ZERO
            var currency = ""


            // Example: a holding of 2 units now, with 1.5 units in t2, a price24h of 100 and a
            // price of 120, adds 1.5 × 100 = 150 to previousPrice and 2 × 120 = 240 to
            // currentPrice. A holding with no t2 entry, or with neither a 24h price nor a fiat
            // currency, adds nothing.
            for (b in t3) {
                val rate = t1.find { b.balance.currency == it.currency }
                val historicPrice = t2.find { b.balance.currency == it.currency }
                historicPrice?.let {
                    // Without a 24h price, only a fiat holding is valued one to one
                    val (yesterdayPrice, todayPrice) = rate?.price24h?.let {
                        Pair(rate.price24h.amount, rate.price.amount)
                    }
                            ?: t6.find { it.code == b.balance.currency && it.isFiat }?.let {
                                Pair(BigDecimal(1), BigDecimal(1))
                            } ?: return@let
                    val previousValue = it.amount.multiply(yesterdayPrice)
                    previousPrice = previousPrice.add(previousValue)
                    val currentValue = b.balance.amount.multiply(todayPrice)
                    currentPrice = currentPrice.add(currentValue)

                    // Only the first holding that has a rate sets the result currency; a fiat
                    // holding valued without a rate leaves it as it is.
                    if (currency.isEmpty()) {
                        currency = rate?.price?.currency ?: currency
                    }
                }
            }

            // Folding from zero with subtract gives the negated sum. For example, deposits of 50
            // and 30 give -80, which is later added to the current value so that money paid in is
            // not counted as gain.
            val todaysDeposits = t4.map { it.amount.amount }.fold(BigDecimal.ZERO) { acc, bigDecimal -> acc.subtract(bigDecimal) }

            // 24 hours before now, in milliseconds
            val today = Date().time - 1000 * 60 * 60 * 24
            // A withdrawal still PROCESSING and transacted within the last 24 hours is added back.
            // One that FAILED within that window but was transacted before it is subtracted. Any
            // other status, or a missing date, leaves the sum unchanged.
            val todaysWithdrawals = t5.fold(BigDecimal.ZERO) { acc, t ->
                when {
                    t.status == TransactionStatus.PROCESSING && t.transactedAt != null && t.transactedAt.time > today -> acc.add(t.amount.amount)
                    t.status == TransactionStatus.FAILED && t.updatedAt != null && t.updatedAt.time > today && t.transactedAt != null && t.transactedAt.time < today -> acc.subtract(t.amount.amount)
                    else -> acc
                }
            }

            // Continuing the example: a currentPrice of 240 with deposits of 50 merges to 190.
            // Against a previousPrice of 150 this gives an amount of 40, and
            // PortfolioUtils.safeDivide gives its ratio to 150.
            val mergedCurrentPrice = currentPrice.add(todaysDeposits).add(todaysWithdrawals)
            var amount = mergedCurrentPrice.subtract(previousPrice)
            val percentage = PortfolioUtils.safeDivide(amount, previousPrice)

            return Stats(Money(amount, currency), percentage)
        }
    }

    /**
     * Cuts nothing short. repeatWhen resubscribes one delay after each completion and retryWhen
     * one delay after each error, so the upstream runs again with no limit until it is disposed.
     */
    private class TimeoutTransformer<T>(private val timeout: Int, private val timeUnit: TimeUnit) : FlowableTransformer<T, T> {
        override fun apply(upstream: Flowable<T>): Publisher<T> {
            return applyTimeout(upstream)
        }

        private fun applyTimeout(upstream: Flowable<T>): Flowable<T> {
            return upstream
                    .repeatWhen(Function { it.delay(timeout.toLong(), timeUnit) })
                    .retryWhen(Function { it.delay(timeout.toLong(), timeUnit) })
        }
    }

    /**
     * In syncPortfolio, this reruns each fetch 15 seconds after it succeeds or fails, for as long
     * as switchMap keeps that branch subscribed.
     */
    fun <T> withRetryTimeout(timeout: Int, timeUnit: TimeUnit): FlowableTransformer<T, T> {
        return TimeoutTransformer(timeout, timeUnit)
    }
}
