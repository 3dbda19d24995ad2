/*
 * Drives the add-email screen: the activity's actions pass through eventMapper, where each save
 * click also becomes an email creation request, and AddEmailReducer folds actions and results into
 * an AddEmailViewModel that starts from the default one. No outside events are fed in.
 */
package com.velrivex.invest.ui.profile.email.add

import com.velrivex.invest.domain.customers.EmailInput
import com.velrivex.invest.domain.customers.EmailVerificationState
import com.velrivex.invest.domain.identity.IdentityManager
import com.velrivex.invest.mvi.BasePresenter
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction

class AddEmailPresenter (
    private val identityManager: IdentityManager
) : BasePresenter<AddEmailActivity, AddEmailViewModel>() {

    init {
        bindStates()
    }

    override fun initialState(): AddEmailViewModel = AddEmailViewModel()

    override fun externalEvents(): Flowable<Any> = Flowable.empty()

    // Save clicks are turned into email creation results and merged back into the action stream
    override fun eventMapper() = FlowableTransformer<Any, Any> {
        // publish shares one subscription to actions between both merge branches, so each action
        // reaches each branch once; the first component of SaveClicked is wrapped in EmailInput.
        actions ->
        actions.publish { shared -> Flowable.merge(
                shared,
                shared.ofType(AddEmailActivity.SaveClicked::class.java)
                        .map { (password) -> EmailInput(password) }
                        .compose(identityManager.createEmailTransformer)
        )}
    }


    override fun reducer(): BiFunction<AddEmailViewModel, Any, AddEmailViewModel> = AddEmailReducer

    object AddEmailReducer : BiFunction<AddEmailViewModel, Any, AddEmailViewModel> {
        override fun apply(state: AddEmailViewModel, event: Any): AddEmailViewModel {
            // Unlisted events, including the raw SaveClicked actions merged in above, leave the
            // state unchanged. Example: {inProgress=true} plus Failed f gives {inProgress=false,
            // saveError=f}, and a later DismissedDialog clears only saveError.
            val newState = when (event) {
                is EmailVerificationState.Idle -> {
                    state.copy(inProgress = true)
                }
                is EmailVerificationState.Failed -> {
                    state.copy(inProgress =  false, saveError = event)
                }
                is EmailVerificationState.EmailSent -> {
                    state.copy(inProgress = false, saveSuccess = true, email = event.email)
                }
                is AddEmailActivity.DismissedDialog -> {
                    state.copy(saveError = null)
                }
                else -> {
                    state
                }
            }
            return newState

        }
    }
}
