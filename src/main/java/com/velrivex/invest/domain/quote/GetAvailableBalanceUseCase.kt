package com.velrivex.invest.domain.quote

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.ResultError
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.actions.FetchFeesAction
import com.velrivex.invest.domain.actions.FetchFeesError
import com.velrivex.invest.domain.actions.FetchFeesLoading
import com.velrivex.invest.domain.actions.FetchFeesResult
import com.velrivex.invest.domain.actions.FetchFeesSuccess
import com.velrivex.invest.domain.auth.session.SessionStore
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.currency.source.CurrencyLocalStore
import com.velrivex.invest.domain.models.Quote
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.domain.fees.Fees
import io.reactivex.d.h
import io.reactivex.d.i
import io.reactivex.g_2
import io.reactivex.k_2
import java.util.concurrent.TimeUnit

/**
 * Sessions gate quoting, the currency store resolves currency codes, and quoteService prices the
 * balance.
 */
class GetAvailableBalanceUseCase(
    private val quoteService: QuoteService,
    private val currencyStore: CurrencyLocalStore,
    private val sessionStore: SessionStore
) {
    /**
     * Each action's delay and timeUnit set the timing for requesting the quote again.
     */
    val transformer =
        k_2<GetAvailableBalanceAction, GetAvailableBalanceResult> { actions ->
            actions
                .m(h { action ->
                    val getSession = sessionStore.observeSession()
                    // The source currency comes from the balance amount itself, and that same
                    // amount is the money quoted.
                    val getFromCurrency = currencyStore.streamCurrency(action.balance.balance.currency)
                    // The target currency is looked up by the plain code carried in the action.
                    val getToCurrency = currencyStore.streamCurrency(action.toCurrencyCode)
                    // The session and both currencies are packed into a Triple for destructuring.
                    // When the session is not fully signed in, g_2.b() is returned and getQuote is
                    // never called.
                    g_2.a(getSession, getFromCurrency, getToCurrency,
                        i<Session, Currency2, Currency2, Triple<Session, Currency2, Currency2>> { session, fromCurrency, toCurrency ->
                            Triple(session, fromCurrency, toCurrency)
                        })
                        .m(h { (session, fromCurrency, toCurrency) ->
                            if (!session.isFullySignedIn) g_2.b()
                            else quoteService.getQuote(session, fromCurrency, toCurrency, action.balance.balance)
                                .d()
                                .a(retryWithDelay(action.delay, action.timeUnit))
                                .m(h<Result<Quote>, g_2<out GetAvailableBalanceResult>> {
                                    // Both Result cases become values, so a failed quote reaches
                                    // subscribers as GetAvailableBalanceError with its title and
                                    // detail.
                                    when (it) {
                                        is Success -> g_2.a(GetAvailableBalanceSuccess(it.value))
                                        is ResultError -> g_2.a(GetAvailableBalanceError(it.title, it.detail))
                                    }
                                })
                        })
                })
        }

    // Resubscribes to the upstream after the given delay, both once it completes and once it fails.
    fun <T : Any> retryWithDelay(delay: Int, timeUnit: TimeUnit): k_2<T, T> {
        // The Int delay is widened to Long. For example, a delay of 30 with TimeUnit.SECONDS waits
        // 30 seconds each time.
        return k_2<T, T> { upstream ->
            upstream
                .k(h<g_2<Any>, g_2<Any>> { it.c(delay.toLong(), timeUnit) })
                .l(h<g_2<Throwable>, g_2<Throwable>> { it.c(delay.toLong(), timeUnit) })
        }
    }

    /**
     * Each FetchFeesAction is priced with its own amount and currency against the session.
     */
    private val feesTransformer = k_2<FetchFeesAction, FetchFeesResult> { actions ->
        actions
            .m(h { action ->
                val currency = action.currency
                val amount2 = action.amount
                sessionStore.observeSession()
                    .b(1)
                    .m(h { session ->
                        quoteService.getFees(session, amount2, currency)
                            .d(h<Result<Fees>, FetchFeesResult> {
                                // Success carries the Fees, and ResultError keeps its title and
                                // detail in FetchFeesError.
                                when (it) {
                                    is Success -> FetchFeesSuccess(it.value)
                                    is ResultError -> FetchFeesError(it.title, it.detail)
                                }
                            })
                            .d()
                    })
                    .c(FetchFeesLoading)
            })
    }
}
