/*
 * Folds events into set-PIN state: input fills the current step's PIN and clears any error,
 * success sets a flag, and a mismatch restarts entry.
 */
package com.velrivex.invest.ui.settings.lock

import io.reactivex.functions.BiFunction

object SetPinReducer : BiFunction<SetPinViewModel, Any, SetPinViewModel> {
    /**
     * Events other than these three, SetPinIdle among them, return the state as it is.
     */
    override fun apply(state: SetPinViewModel, event: Any): SetPinViewModel = when (event) {

        is PinInput -> {
            if (state.isSettingTentativePin) {
                // Stay on the tentative step until four digits are entered
                state.copy(
                        isSettingTentativePin = event.pin.length != 4,
                        tentativePin = event.pin,
                        error = null
                )
            } else {
                // In the verify step each input replaces verifyPin, and the presenter compares it
                // with the tentative PIN once it reaches four characters.
                state.copy(
                        verifyPin = event.pin,
                        error = null
                )
            }
        }

        is SetPinSuccess -> state.copy(
                success = true
        )

        is PinError -> state.copy(
                isSettingTentativePin = true,
                tentativePin = "",
                verifyPin = "",
                error = event
        )

        else -> state
    }
}
