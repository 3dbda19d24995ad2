/*
 * Converts a stream of GetAvailableBalanceAction into balance-quote results. Each action combines
 * the session with its source and target currency streams. Every new combination switches to a
 * fresh getQuote call and drops the previous one. That call is resubscribed after the action's
 * delay, both on completion and on error, so quotes keep refreshing while subscribed. Each Result
 * is then mapped to a success or error type. A private fees transformer follows a one-shot version
 * of this shape for FetchFeesAction.
 */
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
import io.reactivex.functions.Function
import io.reactivex.functions.Function3
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import java.util.concurrent.TimeUnit

class GetAvailableBalanceUseCase(
    private val quoteService: QuoteService,
    private val currencyStore: CurrencyLocalStore,
    private val sessionStore: SessionStore
) {
    /**
     * flatMap keeps every action's stream running alongside later ones, so a second action adds
     * another refreshing quote loop instead of replacing the first.
     */
    val transformer =
        FlowableTransformer<GetAvailableBalanceAction, GetAvailableBalanceResult> { actions ->
            actions
                .flatMap(Function { action ->
                    val getSession = sessionStore.observeSession()
                    // The source currency comes from the Money inside the balance, which is the
                    // same amount later sent to getQuote.
                    val getFromCurrency = currencyStore.streamCurrency(action.balance.balance.currency)
                    val getToCurrency = currencyStore.streamCurrency(action.toCurrencyCode)
                    // The session and both currencies are packed into a Triple for destructuring.
                    // When the session is not fully signed in, Flowable.empty() is returned and getQuote is
                    // never called.
                    Flowable.combineLatest(getSession, getFromCurrency, getToCurrency,
                        Function3<Session, Currency2, Currency2, Triple<Session, Currency2, Currency2>> { session, fromCurrency, toCurrency ->
                            Triple(session, fromCurrency, toCurrency)
                        })
                        .switchMap(Function { (session, fromCurrency, toCurrency) ->
                            if (!session.isFullySignedIn) Flowable.empty()
                            else quoteService.getQuote(session, fromCurrency, toCurrency, action.balance.balance)
                                .toFlowable()
                                .compose(retryWithDelay(action.delay, action.timeUnit))
                                .flatMap(Function<Result<Quote>, Flowable<out GetAvailableBalanceResult>> {
                                    // This when is used as a value with no else branch, so it
                                    // compiles only while Success and ResultError cover every
                                    // Result subtype. Thrown errors never reach it, because
                                    // retryWithDelay above resubscribes on them.
                                    when (it) {
                                        is Success -> Flowable.just(GetAvailableBalanceSuccess(it.value))
                                        is ResultError -> Flowable.just(GetAvailableBalanceError(it.title, it.detail))
                                    }
                                })
                        })
                })
        }

    // Resubscribes to the upstream after the given delay, both once it completes and once it fails.
    fun <T : Any> retryWithDelay(delay: Int, timeUnit: TimeUnit): FlowableTransformer<T, T> {
        // Neither operator limits attempts. With delay 5 and SECONDS, a quote that succeeds is
        // fetched again 5 seconds after the Single completes, and one that fails is retried 5
        // seconds later, until the subscriber disposes.
        return FlowableTransformer<T, T> { upstream ->
            upstream
                .repeatWhen(Function<Flowable<Any>, Flowable<Any>> { it.delay(delay.toLong(), timeUnit) })
                .retryWhen(Function<Flowable<Throwable>, Flowable<Throwable>> { it.delay(delay.toLong(), timeUnit) })
        }
    }

    /**
     * Emits FetchFeesLoading first through startWith, then a single fee result for each action.
     * Unlike the quote stream, it has no repeat, no retry and no sign-in check.
     */
    private val feesTransformer = FlowableTransformer<FetchFeesAction, FetchFeesResult> { actions ->
        actions
            .flatMap(Function { action ->
                val currency = action.currency
                val amount2 = action.amount
                // take(1) uses only the first session emitted, so the inner stream completes after
                // one getFees call instead of fetching again on later session changes.
                sessionStore.observeSession()
                    .take(1)
                    .flatMap(Function { session ->
                        quoteService.getFees(session, amount2, currency)
                            .map(Function<Result<Fees>, FetchFeesResult> {
                                when (it) {
                                    is Success -> FetchFeesSuccess(it.value)
                                    is ResultError -> FetchFeesError(it.title, it.detail)
                                }
                            })
                            .toFlowable()
                    })
                    .startWith(FetchFeesLoading)
            })
    }
}
