package com.velrivex.invest.domain.stats

import com.velrivex.invest.domain.auth.session.SessionStore
import com.velrivex.invest.domain.stats.store.StatsLocalStore
import com.velrivex.invest.domain.stats.store.StatsRemoteStore
import io.reactivex.b.b_2

/**
 * Keeps local balance and portfolio stats in line with the session. A fully signed-in session
 * streams remote stats into the local store. Any other session clears the local stats.
 */
class StatsSyncer(
    private val remoteStore: StatsRemoteStore,
    private val localStore: StatsLocalStore,
    private val sessionStore: SessionStore) {

    private val disposables = b_2()

    fun subscribeToStats() {
        disposables.a(
            sessionStore.streamEach()
                .f()
                .e { session ->
                    if (session.isFullySignedIn()) {
                        remoteStore.streamBalanceStats()
                            .e { stats ->
                                localStore.saveBalanceStats(stats)
                            }
                    } else {
                        localStore.clearBalanceStats()
                    }
                }
                .e()
        )

        // Portfolio stats follow the same session rule in a subscription of their own.
        disposables.a(
            sessionStore.streamEach()
                .f()
                .e { session ->
                    if (session.isFullySignedIn()) {
                        remoteStore.streamPortfolioStats()
                            .e { stats ->
                                localStore.savePortfolioStats(stats)
                            }
                    } else {
                        localStore.clearPortfolioStats()
                    }
                }
                .e()
        )
    }

    fun dispose() {
        disposables.a()
    }
}
