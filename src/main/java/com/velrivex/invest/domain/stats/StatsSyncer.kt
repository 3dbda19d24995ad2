/*
 * Keeps the local balance and portfolio stats in step with the session. While the session is fully
 * signed in, each stats update from the remote store is saved locally; otherwise the local copy is
 * cleared. One session subscription per stats kind lives in a shared CompositeDisposable until
 * dispose.
 */
package com.velrivex.invest.domain.stats

import com.velrivex.invest.domain.auth.session.SessionStore
import com.velrivex.invest.domain.stats.store.StatsLocalStore
import com.velrivex.invest.domain.stats.store.StatsRemoteStore
import io.reactivex.disposables.CompositeDisposable

class StatsSyncer(
    private val remoteStore: StatsRemoteStore,
    private val localStore: StatsLocalStore,
    private val sessionStore: SessionStore) {

    private val disposables = CompositeDisposable()

    /**
     * A distinct new session makes switchMapCompletable cancel the running remote stream, so a
     * sign-out stops saving before the clear runs. Calling this again before dispose adds a second
     * pair of subscriptions.
     */
    fun subscribeToStats() {
        disposables.add(
            sessionStore.streamEach()
                .distinctUntilChanged()
                .switchMapCompletable { session ->
                    if (session.isFullySignedIn) {
                        remoteStore.streamBalanceStats()
                            .flatMapCompletable { stats ->
                                localStore.saveBalanceStats(stats)
                            }
                    } else {
                        localStore.clearBalanceStats()
                    }
                }
                .subscribe()
        )

        disposables.add(
            sessionStore.streamEach()
                .distinctUntilChanged()
                .switchMapCompletable { session ->
                    if (session.isFullySignedIn) {
                        remoteStore.streamPortfolioStats()
                            .flatMapCompletable { stats ->
                                localStore.savePortfolioStats(stats)
                            }
                    } else {
                        localStore.clearPortfolioStats()
                    }
                }
                .subscribe()
        )
    }

    /**
     * clear rather than dispose keeps the container reusable, so subscribeToStats may be called
     * again afterwards.
     */
    fun dispose() {
        disposables.clear()
    }
}
