/*
 * Events the sessions screen sends its presenter: sign-out clicks and error dialog dismissals.
 */
package com.velrivex.invest.ui.settings.sessions

import com.velrivex.invest.mvi.UiEvent

sealed class SessionsActivityEvent : UiEvent {
  object SignOutClicked : SessionsActivityEvent()
  object DialogDismissed : SessionsActivityEvent()
}
