/*
 * Holds the lock screen's immutable view state and derives from it which unlock method applies,
 * and whether to lock or fall back.
 */
package com.velrivex.invest.ui.lock

import com.velrivex.invest.domain.balances.LockScreenAction
import com.velrivex.invest.domain.balances.UnlockFailed
import com.velrivex.invest.domain.balances.UnlockMethod

data class LockScreenState(
    val pinEnabled: Boolean = false,
    val fingerprintEnabled: Boolean = false,
    val supportsFingerprint: Boolean = false,
    val pin: String? = null,
    val pinInput: String = "",
    val isUnlocked: Boolean = false,
    val pinFailure: UnlockFailed? = null,
    val mfaMechanismOverride: UnlockMethod? = null
) {

    /**
     * An override wins. Otherwise fingerprint needs both device support and enablement, then PIN,
     * else NONE. For example, supportsFingerprint=true, fingerprintEnabled=false and
     * pinEnabled=true gives PIN.
     */
    val mechanism: UnlockMethod
        get() = when {
            mfaMechanismOverride != null -> mfaMechanismOverride
            supportsFingerprint && fingerprintEnabled -> UnlockMethod.FINGERPRINT
            pinEnabled -> UnlockMethod.PIN
            else -> UnlockMethod.NONE
        }

    val effectiveMechanism: UnlockMethod
        get() = mfaMechanismOverride ?: mechanism

    /**
     * Only a fingerprint mechanism with PIN enabled gives Unlock, which falls back to PIN; every
     * other case gives Lock, which signs out.
     */
    val authState: LockScreenAction
        get() = when (effectiveMechanism) {
            UnlockMethod.NONE -> LockScreenAction.Lock()
            UnlockMethod.PIN -> LockScreenAction.Lock()
            UnlockMethod.FINGERPRINT -> if (pinEnabled) {
                LockScreenAction.Unlock()
            } else {
                LockScreenAction.Lock()
            }
        }
}
