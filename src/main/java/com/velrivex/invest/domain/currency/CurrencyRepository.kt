/*
 * Serves currency data as RxJava streams, built from a local currency store, a remote source, the
 * session store and app preferences. Reads go to the local store, except for the built-in USDC
 * entry, which is returned directly and never looked up. syncCurrencies refreshes the store once
 * from the remote source, using the current session. The new and unviewed streams narrow the
 * stored list with Currency.isNew and with the viewed codes kept in preferences.
 */
package com.velrivex.invest.domain.currency

import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.auth.session.SessionStore
import com.velrivex.invest.domain.currency2.Currency
import com.velrivex.invest.domain.currency2.CurrencyIcon
import com.velrivex.invest.domain.currency2.CurrencyLink
import com.velrivex.invest.domain.currency.source.CurrencyLocalStore
import com.velrivex.invest.domain.currency.source.CurrencyRemoteSource
import com.velrivex.invest.domain.model.AppPreferencesRepository
import com.velrivex.invest.domain.models.CurrencyType
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import java.net.URI

class CurrencyRepository(
        private val currencyStore: CurrencyLocalStore,
        private val currencyService: CurrencyRemoteSource,
        private val sessionStore: SessionStore,
        private val preferenceManager: AppPreferencesRepository
) {
    companion object {
        // Built-in USDC entry, served directly instead of from the local store
        private val USDC = Currency(
                currencyType = CurrencyType.STABLECOIN,
                subunits = 2,
                precision = 2,
                name = "U.S. Dollars Coin",
                code = "USDC",
                displayCode = "USDC",
                currencyIcon = CurrencyIcon(URI("https://media-stg.example/currencies/currency-XNUxEYLUeZ.pdf?h=10&w=10&fm=png&dpr=3&ixlib=js-0.2.1&s=a6a7f24c016f4280dd8b3ec3b5d2657c"),
                        URI("https://media-stg.example/currencies/currency-XNUxEYLUeZ.pdf?h=16&w=16&fm=png&dpr=3&ixlib=js-0.2.1&s=78e4c162364de2856a87f4a9769fe5be"),
                        URI("https://media-stg.example/currencies/currency-XNUxEYLUeZ.pdf?h=36&w=36&fm=png&dpr=3&ixlib=js-0.2.1&s=7f898a1c1d36d471be939d7a7f19023c")),
                description = "The first decentralized digital currency, created to nix the middleman. With only 21 million coins in existence, many consider bitcoin a new payment system and a store of value. It’s often referred to as “digital gold.”\n\nThe first decentralized digital currency, created to nix the middleman. With only 21 million coins in existence, many consider bitcoin a new payment system and a store of value. It’s often referred to as “digital gold.”",
                links = listOf(
                        CurrencyLink("Project Website", URI("www.google.com")),
                        CurrencyLink("@usdc", URI("www.google.com"))
                ),
                canBuy = false,
                canSell = false,
                canDeposit = false,
                canWithdraw = false,
                colorReal = -14191158,
                publishedAt = 0
        )

        /**
         * Lets Currency.isUsdc compare codes against the built-in entry without needing a
         * repository instance.
         */
        fun getUsdc() = USDC
    }

    fun streamCurrencies() = currencyStore.streamCurrencies()

    /**
     * A request for the USDC code is answered with the constant and never reaches the store, so
     * the store need not hold that entry. Every other code is passed on to the store.
     */
    fun streamCurrency(code: String) = if (USDC.code == code) {
        Flowable.just(USDC)
    } else {
        currencyStore.streamCurrency(code)
    }

    /**
     * isNew is checked each time the store emits a list. A currency that passes its 21st day
     * therefore only drops out on the store's next emission.
     */
    fun streamNewCurrencies() = streamCurrencies()
            .map { list -> list.filter { it.isNew } }

    /**
     * combineLatest waits until both sources have emitted once, then emits again whenever either
     * one changes. A currency is kept only if its code is not in the viewed list. For example, new
     * [BTC, ETH] with viewed [ETH] gives [BTC].
     */
    fun streamUnviewedCurrencies(): Flowable<List<Currency>> = Flowable.combineLatest(
            streamNewCurrencies(),
            preferenceManager.streamNewCoinsViewed(),
            BiFunction<List<Currency>, List<String>, List<Currency>> { newCurrencies, viewedCurrencyCodes ->
                newCurrencies.filter { !viewedCurrencyCodes.contains(it.code) }
            }
    )

    /**
     * take(1) reads just the current session, so one call performs one sync and then completes
     * instead of re-running on each session change.
     */
    fun syncCurrencies() = sessionStore.streamEach()
            .take(1)
            .flatMapSingle {
                // A session flagged isNullSession is passed to the remote source as null. Any
                // result other than Success becomes an empty list, and that empty list is what
                // clearAndInsert receives.
                currencyService.fetch(if (!it.isNullSession) it else null)
                        .map { if (it is Success) it.value else listOf() }
            }
            .flatMapCompletable { currencyStore.clearAndInsert(it) }

    /**
     * With useUsdc the built-in USDC constant is emitted. Otherwise the stream is the store's
     * entry for the code "USD".
     */
    fun streamCurrencyOrUsd(useUsdc: Boolean = false): Flowable<Currency> = if (useUsdc) {
        Flowable.just(USDC)
    } else {
        currencyStore.streamCurrency(code = "USD")
    }
}
