/*
 * Screen actions: error dialog dismissed, or save requested with the typed nickname.
 */
package com.velrivex.invest.ui.banks.nickname

import com.velrivex.invest.mvi.UiEvent

sealed class UpdateBankNicknameEvent : UiEvent {
    class DismissedDialog : UpdateBankNicknameEvent()

    data class SaveClicked(val nickname: String): UpdateBankNicknameEvent()
}
