/*
 * Screen's UI events; DismissedDialog instances never compare equal, unlike SaveClicked.
 */
package com.velrivex.invest.ui.profile.email.primary

import com.velrivex.invest.mvi.UiEvent

sealed class SetPrimaryEmailEvent: UiEvent {
    class DismissedDialog: SetPrimaryEmailEvent()
    data class SaveClicked(val password: String): SetPrimaryEmailEvent()
}
