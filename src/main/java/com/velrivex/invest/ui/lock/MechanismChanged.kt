/*
 * Event that sets the lock screen's mechanism override, compared by value.
 */
package com.velrivex.invest.ui.lock

import com.velrivex.invest.domain.balances.UnlockMethod

class MechanismChanged(val mechanism: UnlockMethod) : LockScreenEvent() {
    /**
     * Two events are equal exactly when their mechanisms match, and hashCode also uses the
     * mechanism, which keeps the two consistent.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is MechanismChanged -> false
            mechanism != other.mechanism -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        return mechanism.hashCode()
    }

    override fun toString(): String {
        return "LockScreenMechanismChanged(mechanism=$mechanism)"
    }
}
