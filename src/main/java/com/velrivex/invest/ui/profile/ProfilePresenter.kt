/*
 * Builds ProfileActivity's state by folding four outside streams into ProfileViewModel. Customer
 * PII, email identities, the Facebook identity and the email limit each become an event object.
 * The reducer copies only the matching field into the previous state. eventMapper passes events
 * through unchanged.
 */
package com.velrivex.invest.ui.profile

import com.velrivex.invest.domain.customers.CustomerManager
import com.velrivex.invest.domain.customers.EmailIdentity
import com.velrivex.invest.domain.customers.PersonalInfo
import com.velrivex.invest.domain.identity.FacebookIdentity
import com.velrivex.invest.domain.identity.IdentityManager
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.UiEvent
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction

/**
 * Presenter for [ProfileActivity]
 */
class ProfilePresenter constructor(
        private val customerManager: CustomerManager,
        private val identityManager: IdentityManager) :
        BasePresenter<ProfileActivity, ProfileViewModel>() {

    override fun initialState(): ProfileViewModel
        = ProfileViewModel()

    /**
     * Only the PII and email streams drop repeated equal values; identity and limit values are
     * forwarded every time.
     */
    override fun externalEvents(): Flowable<Any> = Flowable.merge(
            customerManager.loadCustomer().distinctUntilChanged().map { PiiChanged(it) },
            identityManager.emailIdentities.distinctUntilChanged().map { CustomerChanged(it) },
            identityManager.identity.map { FacebookIdentityChanged(if (it.isPresent) it.orThrow else null) },
            identityManager.emailLimitStream.map { MaxEmailsChanged(it) }
    )

    override fun eventMapper(): FlowableTransformer<Any, Any> {
        return FlowableTransformer { upstream -> upstream }
    }

    override fun reducer(): BiFunction<ProfileViewModel, Any, ProfileViewModel> {
        // Any other event type returns the previous state unchanged.
        return BiFunction { state, event ->
            when (event) {
                is PiiChanged -> state.copy(pii = event.pii)
                is CustomerChanged -> state.copy(emails = event.emails)
                is FacebookIdentityChanged -> state.copy(facebookIdentity = event.identity)
                is MaxEmailsChanged -> state.copy(maxEmails = event.max)
                else -> state
            }
        }
    }

    data class PiiChanged(val pii: PersonalInfo) : UiEvent

    data class CustomerChanged(val emails: List<EmailIdentity>) : UiEvent

    data class FacebookIdentityChanged(val identity: FacebookIdentity?) : UiEvent

    data class MaxEmailsChanged(val max: Int) : UiEvent

    /**
     * Runs once per instance, after the manager properties are assigned.
     */
    init {
        bindStates()
    }
}
