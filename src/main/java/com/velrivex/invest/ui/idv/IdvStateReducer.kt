/*
 * Folds one event at a time into a new IdvViewModel by copying the current state with the field
 * that event carries. Events of any other type return the state unchanged.
 */
package com.velrivex.invest.ui.idv

import com.velrivex.invest.domain.accounts.ScanVerified
import com.velrivex.invest.domain.accounts.SetScanReferenceError
import com.velrivex.invest.domain.accounts.SetScanReferenceSuccess
import io.reactivex.functions.BiFunction

object IdvStateReducer : BiFunction<IdvViewModel, Any, IdvViewModel> {
    override fun apply(state: IdvViewModel, event: Any): IdvViewModel {
        var newState = state
        if (event is IdvActivity.NetverifySupported) {
            newState = newState.copy(isSupported = event.supported)
        } else if (event is IdvActivity.NetverifyReady) {
            newState = newState.copy(isReady = event.ready)
        } else if (event is IdvPresenter.NetverifySecretChanged) {
            newState = newState.copy(secret = event.secret)
        } else if (event is IdvPresenter.SessionChangedEvent) {
            newState = newState.copy(session = event.session)
        } else if (event is SetScanReferenceSuccess) {
            // A successful scan-reference submission moves inProgress from false to true. An error
            // sets it back to false and keeps the error object.
            newState = newState.copy(inProgress = true)
        } else if (event is SetScanReferenceError) {
            newState = newState.copy(inProgress = false, error = event)
        } else if (event is ScanVerified) {
            // Only success changes here; inProgress keeps whatever value it had.
            newState = newState.copy(success = true)
        }
        return newState
    }
}
