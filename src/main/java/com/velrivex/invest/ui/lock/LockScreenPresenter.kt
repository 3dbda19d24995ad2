/*
 * Drives the lock screen as an Rx MVI presenter. External streams report whether fingerprint and
 * PIN are enabled, and the event mapper turns UI events into unlock, retry, fallback and sign-out
 * work. LockScreenReducer then folds each resulting item into LockScreenState. Incoming events are
 * shared through publish and split by type, and the raw events are also passed on so the reducer
 * sees input changes. The PinVerifiedState branch reads the latest state, so its outcome depends
 * on what was reduced before it.
 */
package com.velrivex.invest.ui.lock

import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.auth2.SignOutAction
import com.velrivex.invest.domain.balances.LockScreenAction
import com.velrivex.invest.domain.balances.LockScreenManager
import com.velrivex.invest.domain.balances.UnlockFailed
import com.velrivex.invest.domain.balances.UnlockMethod
import com.velrivex.invest.mvi.BasePresenter
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction

class LockScreenPresenter(
    private val lockManager: LockScreenManager,
    private val sessionManager: SessionController
) : BasePresenter<LockScreenActivity, LockScreenState>() {

    init {
        bindStates()
    }

    override fun initialState(): LockScreenState {
        return createInitialState()
    }

    protected fun createInitialState(): LockScreenState {
        return LockScreenState()
    }

    /**
     * Each source is deduplicated, so repeating the same Boolean emits no new event; both reach
     * the reducer as enabled-changed events.
     */
    override fun externalEvents(): Flowable<Any> {
        val fingerprintUpdates = lockManager.observeFingerprintEnabled()
                .distinctUntilChanged()
                .map(FingerprintEnabledMapper)
        val pinUpdates = lockManager.observeHasPin()
                .distinctUntilChanged()
                .map(PinEnabledMapper)
        return Flowable.merge(fingerprintUpdates, pinUpdates)
    }

    override fun eventMapper(): FlowableTransformer<Any, Any> {
        // Either signs out or switches the lock screen to PIN entry
        val fallbackTransformer = FlowableTransformer<Fallback2, Any> {
            it.flatMap {
                // flatMap lets the Lock case emit whatever the sign-out stream produces, while the
                // Unlock case emits exactly one MechanismChanged.
                when (it.fallback) {
                    is LockScreenAction.Lock -> Flowable.just(SignOutAction())
                            .compose(sessionManager.signOutStream)
                    is LockScreenAction.Unlock -> Flowable.just(
                            MechanismChanged(UnlockMethod.PIN))
                }
            }
        }
        return FlowableTransformer {
            // publish shares one upstream subscription among all the branches below, so each event
            // reaches every ofType filter once.
            it.publish {
                // A PinVerifiedState that arrives before states has emitted anything is dropped by
                // withLatestFrom. The last element passes every original event through unchanged,
                // so the reducer still receives PinInputChanged and other UI events alongside the
                // derived results.
                Flowable.merge(listOf(
                        it.ofType(PinInputChanged::class.java)
                                .filter(PinCompleteFilter)
                                .map(PinSubmitMapper)
                                .compose(lockManager.actions)
                                .flatMap {
                                    // A lock-out signs out here and on the server, as the
                                    // fingerprint lock-out does.
                                    if (it is UnlockFailed && it.lockedOut) Flowable.concat<Any>(Flowable.just(it),
                                            Flowable.just(SignOutAction()).compose(sessionManager.signOutStream))
                                    else Flowable.just<Any>(it)
                                },
                        it.ofType(RetryRequest::class.java)
                                .compose(lockManager.getLockTransformer()),
                        it.ofType(PinVerifiedState::class.java)
                                .withLatestFrom(states, LatestStateSelector)
                                .map(StateActionMapper)
                                .compose(fallbackTransformer),
                        it.ofType(UnlockRequest::class.java)
                                .map(UnlockMapper)
                                .compose(sessionManager.signOutStream),
                        it))
            }
        }
    }

    /**
     * Every item from externalEvents and eventMapper is folded by LockScreenReducer; types it does
     * not match leave the state unchanged.
     */
    override fun reducer(): BiFunction<LockScreenState, Any, LockScreenState> {
        return LockScreenReducer
    }
}
