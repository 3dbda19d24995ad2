package com.velrivex.invest.ui.mfa

import com.velrivex.invest.domain.models.MfaMechanism
import com.velrivex.invest.domain.models.Session

/**
 * @property session The current [com.velrivex.invest.domain.models.Session].
 * @property mfaFallbackConsumed Boolean indicating if the sms mfa fallback was consumed.
 */
data class MfaViewModel(
        val session: Session? = null,
        val mfaFallbackConsumed: Boolean = false
) {
    /**
     * If the mfaMechanism is [MfaMechanism.SMS] and mfa the sms fallback
     * has not yet been consumed, returns true indicating fallback is pending.
     */
    fun isSmsFallbackPending() = (session?.mfaMechanism == MfaMechanism.SMS) && !mfaFallbackConsumed
}
