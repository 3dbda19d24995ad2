/*
 * Keeps the email detail screen's view model in step with one email identity and with removing it.
 * Updates from IdentityManager for emailId arrive as EmailIdentityChanged events. View events pass
 * through eventMapper, which turns remove clicks into RemoveEmailAction runs through the manager's
 * remove transformer. The reducer folds identity changes, removal states and error-dialog
 * dismissals into EmailDetailViewModel.
 */
package com.velrivex.invest.ui.profile.email

import com.velrivex.invest.domain.identity.IdentityManager
import com.velrivex.invest.domain.identity.RemoveEmailAction
import com.velrivex.invest.domain.identity.RemoveEmailState
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.ui.profile.email.EmailDetailEvent.ErrorDialogDismissed as ErrorDialogDismissedEvent
import com.velrivex.invest.ui.profile.email.EmailDetailEvent.RemoveEmailClicked as RemoveEmailEvent
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction

class EmailIdentityPresenter(private val identityManager: IdentityManager,
                             private val emailId: String) : BasePresenter<EmailDetailActivity, EmailDetailViewModel>() {
    init {
        // Kotlin assigns constructor properties before init blocks, so identityManager and emailId
        // are already set when bindStates runs.
        bindStates()
    }

    override fun initialState() = createInitialState()

    protected fun createInitialState() = EmailDetailViewModel()

    override fun externalEvents(): Flowable<Any> = identityManager.getEmailIdentity(emailId)
            .map { emailIdentity -> EmailIdentityChanged(emailIdentity) }

    // Remove clicks become remove actions; every event is also passed on unchanged
    override fun eventMapper() = FlowableTransformer<Any, Any> {
        // publish shares one upstream subscription between the remove branch and the pass-through
        // branch, so the view's events are not subscribed twice.
        events -> events.publish { events ->
            Flowable.merge(
                    events
                            .ofType(RemoveEmailEvent::class.java)
                            .map { RemoveEmailAction(emailId) }
                            .compose(identityManager.removeEmailTransformer),
                    events
            )
        }

    }

    /**
     * Pending raises removeInProgress, and Error and Success clear it; the Error is kept in
     * removeError until an ErrorDialogDismissed event sets it back to null, and unknown changes
     * leave state as is.
     */
    override fun reducer() = BiFunction<EmailDetailViewModel, Any, EmailDetailViewModel> { state, change ->
        when(change) {
            is EmailIdentityChanged -> state.copy(emailIdentity = change.emailIdentity)

            is RemoveEmailState.Pending -> state.copy(
                    removeInProgress = true
            )

            is RemoveEmailState.Error -> state.copy(
                    removeInProgress = false,
                    removeError = change
            )

            is RemoveEmailState.Success -> state.copy(
                    removeInProgress = false,
                    removeSuccess = true
            )
            is ErrorDialogDismissedEvent -> state.copy(
                    removeError = null
            )
            else -> state
        }
    }
}
