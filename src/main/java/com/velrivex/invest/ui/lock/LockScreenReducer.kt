/*
 * Folds each lock-screen event or unlock result into a new LockScreenState by copying only the
 * fields that item affects; unmatched items return the state as given.
 */
package com.velrivex.invest.ui.lock

import com.velrivex.invest.domain.balances.FingerprintUnlocked
import com.velrivex.invest.domain.balances.PinUnlocked
import com.velrivex.invest.domain.balances.UnlockFailed
import io.reactivex.functions.BiFunction

object LockScreenReducer : BiFunction<LockScreenState, Any, LockScreenState> {
    override fun apply(state: LockScreenState, event: Any): LockScreenState {
        var state = state
        // Typing clears any earlier failure, and either PinUnlocked or FingerprintUnlocked sets
        // isUnlocked. For example, an UnlockFailed followed by PinInputChanged("1") leaves
        // pinFailure null and pinInput "1".
        when (event) {
            is SupportFingerprintChanged -> state = state.copy(supportsFingerprint = event.supportFingerprint
            )
            is FingerprintEnabledChanged -> state = state.copy(fingerprintEnabled = event.enabled)
            is PinEnabledChanged -> state = state.copy(pinEnabled = event.enabled)
            is PinInputChanged -> state = state.copy(pinInput = event.pin, pinFailure = null)
            is PinUnlocked -> state = state.copy(isUnlocked = true)
            is UnlockFailed -> state = state.copy(pinFailure = event)
            is FingerprintUnlocked -> state = state.copy(isUnlocked = true)
            is MechanismChanged -> state = state.copy(mfaMechanismOverride = event.mechanism)
        }
        return state
    }
}
