/*
 * Maps a sign-in UI state to the session's MFA mechanism, which may be null; the activity picks
 * the MFA instructions from it.
 */
package com.velrivex.invest.ui.signin

import com.velrivex.invest.domain.models.MfaMechanism
import io.reactivex.functions.Function

object MfaMechanismMapper : Function<SignInUiModel, MfaMechanism?> {
  override fun apply(it: SignInUiModel) = it.session.mfaMechanism
}
