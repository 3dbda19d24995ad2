/*
 * Drives the lock settings screen by turning LockScreenManager's PIN-set and fingerprint-enabled
 * streams into events, sending UI actions back to the manager, and mapping each event onto a
 * LockSettingViewModel. externalEvents supplies the manager's flags as events. eventMapper runs
 * the UnsetPin and FingerprintSetChanged side effects while passing every action on unchanged.
 * reducer takes a state and an event and returns the next state. The private mapper and reducer
 * objects hold no state, so one instance serves every presenter.
 */
package com.velrivex.invest.ui.settings.lock

import android.view.View
import com.velrivex.invest.domain.balances.LockScreenManager
import com.velrivex.invest.mvi.BasePresenter
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

class LockSettingPresenter(private val lockManager: LockScreenManager) : BasePresenter<LockSettingActivity, LockSettingViewModel>() {
    override fun initialState(): LockSettingViewModel {
        return defaultState()
    }

    protected fun defaultState() = LockSettingViewModel()

    init {
        // lockManager is a primary-constructor property, so it is already assigned if bindStates
        // calls the overrides below that use it.
        bindStates()
    }

    override fun externalEvents(): Flowable<Any> {
        // Example: observeHasPin emitting true yields PinSetChanged(true), which the reducer turns
        // into isPinSet = true.
        val pinSetFlowable = lockManager.observeHasPin()
            .map(PinSetMapper)
        val fingerprintSetFlowable = lockManager.observeFingerprintEnabled()
            .map(FingerprintCheckedMapper)

        // merge interleaves both streams as they emit; neither waits for the other.
        return Flowable.merge( pinSetFlowable,
                               fingerprintSetFlowable)
    }

    override fun eventMapper(): FlowableTransformer<Any, Any> {
        // Side effect only: clears the stored PIN when set is false and emits nothing; switchMap
        // drops the previous empty inner stream.
        val pinSetTransformer = FlowableTransformer<UnsetPin, Any>{ it ->
            it.switchMap {
                if (!it.set) {
                    lockManager.clearPin()
                }
                Flowable.empty<Any>()
            }
        }
        val fingerprintTransformer = FlowableTransformer<FingerprintSetChanged, Any> { it ->
            it.flatMap {
                lockManager.setFingerprintEnabled(it.set)
                Flowable.empty<Any>()
            }
        }
        return ActionTransformer(pinSetTransformer, fingerprintTransformer)
    }

    /**
     * Splits the action stream by type for the two side-effect transformers while still forwarding
     * every action.
     */
    private class ActionTransformer(
        private val pinSetTransformer: FlowableTransformer<UnsetPin, Any>,
        private val fingerprintTransformer: FlowableTransformer<FingerprintSetChanged, Any> ) : FlowableTransformer<Any, Any> {

        override fun apply(actions: Flowable<Any>): Flowable<Any> {
            // publish subscribes upstream once and shares it among the three branches; the last
            // branch is shared itself and the other two emit nothing, so the output holds exactly
            // the input actions.
            return actions.publish { shared ->
                Flowable.merge(
                    shared.ofType(UnsetPin::class.java).compose(pinSetTransformer),
                    shared.ofType(FingerprintSetChanged::class.java).compose(fingerprintTransformer),
                    shared
                )
            }
        }
    }

    override fun reducer(): BiFunction<LockSettingViewModel, Any, LockSettingViewModel> {
        return LockSettingReducer
    }

    /**
     * Wraps each hasPin value in a PinSetChanged event.
     */
    private object PinSetMapper : Function<Boolean, PinSetChanged> {
        override fun apply(it: Boolean): PinSetChanged {
            return PinSetChanged(it)
        }
    }
    /**
     * Wraps each fingerprint-enabled value in a FingerprintCheckedChanged event.
     */
    private object FingerprintCheckedMapper : Function<Boolean, FingerprintCheckedChanged> {
        override fun apply(it: Boolean): FingerprintCheckedChanged {
            return FingerprintCheckedChanged(it)
        }
    }

    private object LockSettingReducer : BiFunction<LockSettingViewModel, Any, LockSettingViewModel> {
        override fun apply(state: LockSettingViewModel, event: Any): LockSettingViewModel {
            // Types not listed here, FingerprintSetChanged among them, return the same state
            // instance.
            return when (event) {
                is PinSetChanged -> state.copy(isPinSet = event.set)
                is FingerprintCheckedChanged -> state.copy(isFingerprintChecked = event.checked)
                is FingerprintSupportedChanged  -> state.copy(fingerprintVisibility = if (event.supported) {
                    // true shows the fingerprint view; false uses GONE, so the view also takes no
                    // layout space.
                    View.VISIBLE
                } else {
                    View.GONE
                })
                else -> state
            }
        }
    }


}
