/*
 * Drives the profile edit screen as a reactive loop in which events are folded into EditState.
 * Customer data from CustomerManager arrives as PiiChanged events. Save clicks become
 * UpdateProfileAction values that run through the manager's update effect. The reducer then turns
 * each resulting event into a new state copy.
 */
package com.velrivex.invest.ui.profile.edit

import com.velrivex.invest.domain.customers.CustomerError
import com.velrivex.invest.domain.customers.CustomerManager
import com.velrivex.invest.domain.customers.UpdateProfileAction
import com.velrivex.invest.mvi.BasePresenter
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction

class ProfileEditViewModel(val customerManager: CustomerManager) :
    BasePresenter<EditProfileActivity, EditState>() {

    init {
        bindStates()
    }

    protected fun createInitialState(): EditState = EditState()

    override fun externalEvents(): Flowable<Any> {
        // distinctUntilChanged drops a customer equal to the one just emitted, so the reducer gets
        // no redundant PiiChanged.
        return customerManager.loadCustomer().distinctUntilChanged()
            .map { EditProfileEvent.PiiChanged(it) }
    }

    /**
     * publish shares one subscription to the actions between both merge branches, so upstream is
     * not subscribed twice.
     */
    override fun eventMapper(): FlowableTransformer<Any, Any> = FlowableTransformer { actions ->
        actions.publish { action ->
            // Save clicks are turned into profile updates; every action is also passed on unchanged
            Flowable.merge(
                action.ofType(EditProfileEvent.SaveClicked::class.java)
                    .map {
                        // Arguments are positional and must follow UpdateProfileAction's parameter
                        // order.
                        UpdateProfileAction(
                            it.firstName,
                            it.lastName,
                            it.country,
                            it.address1,
                            it.city,
                            it.district,
                            it.postalCode
                        )
                    }.compose(customerManager.updateProfileEffect),
                action
            )
        }
    }

    /**
     * Each recognised event returns a copy with only its fields changed, and any other event,
     * including SaveClicked, leaves the state as it is. An error stores saveError and clears
     * saveInProgress; DismissedDialog clears saveError.
     */
    override fun reducer(): BiFunction<EditState, Any, EditState> = BiFunction { state, event ->
        when (event) {
            is EditProfileEvent.PiiChanged -> state.copy(pii = event.pii)
            is CustomerError.Dismissed -> state.copy(saveInProgress = true)
            is CustomerError.GenericError -> state.copy(saveInProgress = false, saveError = event)
            is CustomerError.Resolved -> state.copy(saveInProgress = false, saveSuccess = true)
            is EditProfileEvent.DismissedDialog -> state.copy(saveError = null)
            else -> state
        }
    }

    /**
     * Starts from empty personal info with every flag false and no error.
     */
    override fun initialState(): EditState {
        return createInitialState()
    }

}
