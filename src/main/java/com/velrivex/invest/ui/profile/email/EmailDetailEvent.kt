/*
 * The two user actions the email detail screen sends to its presenter.
 */
package com.velrivex.invest.ui.profile.email

import com.velrivex.invest.mvi.UiEvent

sealed class EmailDetailEvent : UiEvent {
    object RemoveEmailClicked : EmailDetailEvent()
    object ErrorDialogDismissed : EmailDetailEvent()
}
