package com.velrivex.invest.ui.facebook

import com.velrivex.invest.domain.auth2.MfaError
import com.velrivex.invest.domain.auth2.SignInError
import com.velrivex.invest.domain.models.MfaMechanism
import com.velrivex.invest.domain.models.Session

data class FacebookAuthViewModel(
  val session: Session = Session.nullSession(),
  val fallbackConsumed: Boolean = false,
  val signInProgress: Boolean = true,
  val signInError: SignInError? = null,
  val mfaToken: String = "",
  val inProgress: Boolean = false,
  val error: MfaError? = null,
  val isCanceled: Boolean = false
) {

  val isFullySignedIn: Boolean get() = session.isFullySignedIn

  /**
   * True only for a real session using SMS, until a sent code (Expired) marks the fallback consumed.
   */
  val shouldFallbackToSms: Boolean get() = session != Session.nullSession()
    && session.mfaMechanism === MfaMechanism.SMS
    && !fallbackConsumed
}
