/*
 * Fetches rates for the current session, writes them to RateStore, and serves stored rates to
 * readers. Every refresh path takes only the first session from sessionStore, turns a null session
 * into a null argument for the service, and writes only successful results. Failed fetches become
 * empty lists that are filtered out, or they skip the write. Reads go straight to the store, so
 * they see whatever the refresh paths last wrote.
 */
package com.velrivex.invest.domain.rates2

import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.auth.session.SessionStore
import com.velrivex.invest.domain.state.SessionState2 as RefreshRateResults
import com.velrivex.invest.domain.rates.source.RateService
import com.velrivex.invest.domain.rates.source.RateSocket
import com.velrivex.invest.domain.rates.source.RateStore
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Single

class RateRepository(
    private val rateStore: RateStore,
    private val rateService: RateService,
    private val rateSocket: RateSocket,
    private val sessionStore: SessionStore
) {

    /**
     * Each incoming action cancels any earlier refresh and emits SignedOut first, then SignedIn
     * once the fetch ends; a failed fetch still gives SignedIn without writing.
     */
    val rateTransformer: FlowableTransformer<Any, Any> =
        FlowableTransformer { actions ->
            actions.switchMap {
                sessionStore.streamEach().take(1L).flatMap { session ->
                    rateService.getRates(if (session.isNullSession) null else session)
                        .flatMap {
                            when (it) {
                                is Success -> rateStore.create(it.value)
                                    .toSingleDefault<RefreshRateResults>(RefreshRateResults.SignedIn)
                                else -> Single.just(RefreshRateResults.SignedIn)
                            }
                        }.toFlowable()
                }.startWith(RefreshRateResults.SignedOut)
            }
        }

    fun getAllRates() = rateStore.getStoredRates()
    fun getRate(currencyCode: String) = rateStore.getStoredRate(currencyCode)

    /**
     * Merges one fetch with the socket stream and stores each nonempty list; the Completable ends
     * only when both sources complete.
     */
    fun streamRates() =
        Flowable.merge(
            sessionStore.streamEach().take(1L).flatMapSingle {
                rateService.getRates(if (it.isNullSession) null else it).map {
                    when (it) {
                        is Success -> it.value
                        else -> listOf()
                    }
                }
            },
            rateSocket.listenToRates()
        )
            .filter { rates -> rates.isNotEmpty() }
            .flatMapCompletable { rates -> rateStore.create(rates) }

    // Unlike streamRates, the rate socket is not listened to here.
    fun streamSessionRates() =
        sessionStore.streamEach()
            .take(1L)
            .flatMapCompletable {
                // Filtering the Single gives a Maybe, so an empty or failed fetch completes with
                // no store write.
                rateService.getRates(if (it.isNullSession) null else it).map {
                    when (it) {
                        is Success -> it.value
                        else -> listOf()
                    }
                }.filter { rates -> rates.isNotEmpty() }
                    .flatMapCompletable { rates -> rateStore.create(rates) }
            }
}
