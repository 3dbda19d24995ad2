/*
 * Runs the set-PIN screen: it supplies an empty starting state, an identity event mapper and
 * SetPinReducer, and reacts to states in which both PINs are complete by storing a matching PIN or
 * emitting an error.
 */
package com.velrivex.invest.ui.settings.lock

import com.velrivex.invest.domain.balances.LockScreenManager
import com.velrivex.invest.mvi.BasePresenter
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction

class SetPinPresenter(private val lockManager: LockScreenManager) : BasePresenter<SetPinActivity, SetPinViewModel>() {

    init {
        bindStates()
    }

    override fun initialState(): SetPinViewModel = SetPinViewModel()

    // Once both PINs are complete, store the PIN if they match, otherwise report an error
    override fun externalEvents(): Flowable<Any> =
            states
                    .distinctUntilChanged(PinsCompleteMapper)
                    .filter(PinsCompletePredicate)
                    .map {
                        // Because distinctUntilChanged is keyed on completeness, this runs once
                        // each time both PINs become complete, not again for the success state.
                        // After PinError empties the PINs, the flag falls to false, so the next
                        // full attempt triggers again.
                        if (it.isPinsMatch) {
                            // The double-bang is safe here because isPinsMatch requires verifyPin
                            // to have length four.
                            lockManager.setPin(it.verifyPin!!)
                            SetPinSuccess()
                        } else PinError()
                    }

    override fun eventMapper(): FlowableTransformer<Any, Any> = IdentityTransformer

    override fun reducer(): BiFunction<SetPinViewModel, Any, SetPinViewModel> = SetPinReducer
}
