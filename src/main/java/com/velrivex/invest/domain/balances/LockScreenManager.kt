/*
 * Keeps the lock-screen state in preferences: a stored PIN, a fingerprint flag, a locked flag and
 * a count of failed PIN attempts. Callers set the locked flag with lock() and clear it by passing
 * PIN attempts through actions or any event through getLockTransformer. Both paths also reset the
 * failure count when they succeed, and isLocked reads the flags back. At construction the class
 * watches the session so that losing full sign-in wipes the PIN and the fingerprint setting. It
 * also copies the fingerprint flag into an analytics super property.
 */
package com.velrivex.invest.domain.balances

import com.velrivex.invest.domain.analytics.AnalyticsManager
import com.velrivex.invest.domain.analytics.BiometricLockEnabledSuperProperty
import com.velrivex.invest.domain.analytics.BiometricTypeSuperProperty
import com.velrivex.invest.domain.auth.session.SessionStore
import com.velrivex.invest.domain.model.AppPreferencesRepository
import com.velrivex.invest.domain.models.Session
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

class LockScreenManager(
        private val preferenceManager: AppPreferencesRepository,
        private val sessionStore: SessionStore,
        private val analyticsManager: AnalyticsManager
) {
    private object NonBlankPinMapper : Function<String, Boolean> {
        override fun apply(t: String) = t.isNotBlank()
    }

    /**
     * Key for distinctUntilChanged, so only changes in full sign-in status pass and other session
     * updates are ignored.
     */
    private object FullySignedInMapper : Function<Session, Boolean> {
        override fun apply(t: Session) = t.isFullySignedIn
    }

    private object NotFullySignedInPredicate : Predicate<Session> {
        override fun test(t: Session) = !t.isFullySignedIn
    }

    /**
     * Example: a session that goes from fully signed in to MFA_REQUIRED passes once, and later
     * updates that stay not fully signed in are dropped. The first emission also passes if it is
     * already not fully signed in.
     */
    init {
        // Reset the lock screen state whenever the user stops being fully signed in.
        sessionStore.observeSession()
                .distinctUntilChanged(FullySignedInMapper)
                .filter(NotFullySignedInPredicate)
                .subscribe {
                    setUnlocked()
                    clearPin()
                    clearFailureCount()
                    // This call also registers the biometric-enabled super property as false.
                    setFingerprintEnabled(false)
                }
        // distinctUntilChanged stops repeated equal values from registering the super property
        // again.
        observeFingerprintEnabled()
                .distinctUntilChanged()
                .subscribe {
                    if (it) {
                        analyticsManager.registerSuperProperty(BiometricTypeSuperProperty())
                    } else {
                        analyticsManager.registerSuperProperty(BiometricTypeSuperProperty("none"))
                    }
                }
    }

    /**
     * Each entered PIN is compared with the stored PIN by exact string equality. A match clears
     * the locked flag and the failure count. A miss adds one to the stored counter, so counts of 1
     * and 2 give lockedOut false and 3 or more give true.
     */
    val actions = FlowableTransformer<UnlockPinAction, UnlockResult> {
        it.flatMap { unlockPinAction ->
            if (unlockPinAction.pin == preferenceManager.getString(LOCK_SCREEN_PIN)) {
                setUnlocked()

                Flowable.just(PinUnlocked())
            } else {
                val count = incrementFailureCount()

                // The third failed attempt is reported as a lock-out, which the presenter signs out.
                Flowable.just(UnlockFailed(count >= 3))
            }
        }
    }

    /**
     * Every upstream item counts as a successful fingerprint check: it clears the locked flag and
     * failure count and emits FingerprintUnlocked.
     */
    fun getLockTransformer() = FlowableTransformer<Any, FingerprintUnlocked> {
        it.flatMap {
            setUnlocked()

            Flowable.just(FingerprintUnlocked())
        }
    }

    fun isLocked(): Boolean {
        val clientLock = preferenceManager.getBoolean(LOCK_SCREEN_LOCKED, false)

        // True only when the locked flag is set and a PIN or fingerprint is enabled. Example: with
        // the flag true, no PIN and fingerprint off, the result is false.
        return isLockEnabled() && clientLock || clientLock && isFingerprintEnabled()
    }

    fun lock() {
        preferenceManager.putBoolean(LOCK_SCREEN_LOCKED, true)
    }

    /**
     * A missing or blank value counts as no PIN, which matches clearPin storing an empty string.
     */
    fun hasPin() = !preferenceManager.getString(LOCK_SCREEN_PIN).isNullOrBlank()

    fun clearPin() {
        preferenceManager.putString(LOCK_SCREEN_PIN, "")
    }

    fun setPin(pin: String) {
        preferenceManager.putString(LOCK_SCREEN_PIN, pin)
    }

    fun observeHasPin() = preferenceManager.streamString(LOCK_SCREEN_PIN).map(NonBlankPinMapper)

    fun isLockEnabled() = hasPin() || isFingerprintEnabled()

    /**
     * The analytics property is registered before the preference is written, on every call, even
     * when the value is unchanged.
     */
    fun setFingerprintEnabled(enabled: Boolean) {
        analyticsManager.registerSuperProperty(BiometricLockEnabledSuperProperty(enabled))
        preferenceManager.putBoolean(LOCK_SCREEN_FINGERPRINT, enabled)
    }

    fun isFingerprintEnabled() = preferenceManager.getBoolean(LOCK_SCREEN_FINGERPRINT, false)

    fun observeFingerprintEnabled() = preferenceManager.streamBoolean(LOCK_SCREEN_FINGERPRINT)

    /**
     * Every unlock resets the failed-attempt count, so a lock-out needs three misses in a row.
     */
    private fun setUnlocked() {
        preferenceManager.putBoolean(LOCK_SCREEN_LOCKED, false)

        clearFailureCount()
    }

    /**
     * Reads, adds one and writes back: a stored 2 becomes 3, and 3 is returned.
     */
    private fun incrementFailureCount(): Long {
        val count = preferenceManager.getLong(LOCK_SCREEN_FAILURE_COUNT, 0) + 1

        preferenceManager.putLong(LOCK_SCREEN_FAILURE_COUNT, count)

        return count
    }

    private fun clearFailureCount() {
        preferenceManager.putLong(LOCK_SCREEN_FAILURE_COUNT, 0)
    }

    /**
     * Changing any of these keys leaves values stored under the old key unread.
     */
    companion object {
        private const val LOCK_SCREEN_PIN = "lock_screen_pin"
        private const val LOCK_SCREEN_LOCKED = "lock_screen_locked"
        private const val LOCK_SCREEN_FAILURE_COUNT = "lock_screen_failure_count"
        private const val LOCK_SCREEN_FINGERPRINT = "lock_screen_fingerprint"
    }
}
