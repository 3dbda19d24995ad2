/*
 * Turns user actions on email identities into streams of UI states, and exposes the stored
 * identities and the email limit. Each transformer reads the current session once, calls the email
 * identity service, and maps its Result into a state, emitting a pending or idle state first.
 * Stored identities come from the identity store, which is cleared whenever the session stops
 * being fully signed in.
 */
package com.velrivex.invest.domain.identity

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.ResultError
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.auth.session.SessionStore
import com.velrivex.invest.domain.customers.EmailIdentity
import com.velrivex.invest.domain.customers.EmailInput
import com.velrivex.invest.domain.customers.EmailVerificationState
import com.velrivex.invest.domain.identity.service.EmailIdentityService
import com.velrivex.invest.domain.identity.service.IdentityStore
import com.velrivex.invest.domain.model.IntPreference
import com.velrivex.invest.domain.models.Session
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

/**
 * The session subscription starts at construction, so identities are cleared even if none of the
 * streams below is ever observed.
 */
class IdentityManager(
        private val identityStore: IdentityStore,
        private val sessionStore: SessionStore,
        private val identityService: EmailIdentityService,
        private val identitiesEmailMax: IntPreference
) {
    
    // ///////////
    // Constructor
    // ///////////
    init {
        // Clears the stored identities whenever the session stops being fully signed in
        sessionStore.observeSession()
                .distinctUntilChanged(Function<Session, Boolean> { it.isFullySignedIn })
                .filter(Predicate<Session> { !it.isFullySignedIn })
                .subscribe(Consumer<Session> { identityStore.clear() })
    }
    
    
    // ////////
    // Streams
    // ////////
    val createEmailTransformer = FlowableTransformer<EmailInput, EmailVerificationState> { upstream: Flowable<EmailInput> ->
        upstream.switchMap { action: EmailInput ->
            val email = action.email
            // switchMap drops the request in flight when a new address arrives, and take(1L) uses
            // only the current session, so later session changes do not send the request again.
            // Output starts with Idle, then becomes EmailSent(email) on Success, or Failed with
            // the error's title and detail.
            sessionStore.observeSession().take(1L).flatMapSingle { session: Session ->
                identityService.createEmailIdentitiy(session, email).map { result ->
                    when (result) {
                        is Success -> EmailVerificationState.EmailSent(email)
                        is ResultError -> EmailVerificationState.Failed(result.title, result.detail)
                    }
                }
            }.startWith(EmailVerificationState.Idle)
        }
    }
    
    /**
     * Has the same shape as email creation but is keyed by identityId: it emits Pending, then
     * Success or Failure, and a new resend action discards the previous one's result.
     */
    val resendEmailTransformer = FlowableTransformer<ResendEmailAction, ResendEmailState> { upstream ->
        upstream.switchMap { action: ResendEmailAction ->
            sessionStore.observeSession()
                    .take(1L)
                    .flatMapSingle { session: Session ->
                        identityService.resendVerificationEmail(session, action.identityId).map { result ->
                            when (result) {
                                is Success -> ResendEmailState.Success
                                is ResultError -> ResendEmailState.Failure(result.title, result.detail)
                            }
                        }
                    }.startWith(ResendEmailState.Pending)
        }
    }
    
    /**
     * Needs the password along with the identity id. Success returns to Idle rather than to a
     * separate success state, so callers see Pending then Idle when the change worked.
     */
    val setPrimaryEmailTransformer = FlowableTransformer<IdentityCredentials, IdentityResult> { upstream ->
        upstream.switchMap { action: IdentityCredentials ->
            sessionStore.observeSession().take(1L).flatMapSingle { session: Session ->
                identityService.setPrimaryEmailIdentity(session, action.identityId, action.password).map { result ->
                    when (result) {
                        is Success -> IdentityResult.Idle
                        is ResultError -> IdentityResult.Failure(result.title, result.detail)
                    }
                }
            }.startWith(IdentityResult.Pending)
        }
    }
    
    /**
     * Emits Pending, then Success or Error carrying the service's title and detail; a newer remove
     * action replaces one that has not finished.
     */
    val removeEmailTransformer = FlowableTransformer<RemoveEmailAction, RemoveEmailState> { upstream ->
        upstream.switchMap { action: RemoveEmailAction ->
            sessionStore.observeSession().take(1L).flatMapSingle { session: Session ->
                identityService.removeEmailIdentity(session, action.identityId).map { result ->
                    when (result) {
                        is Success -> RemoveEmailState.Success
                        is ResultError -> RemoveEmailState.Error(result.title, result.detail)
                    }
                }
            }.startWith(RemoveEmailState.Pending)
        }
    }
    
    /**
     * Each read returns a fresh stream from the identity store, and an empty Optional means no
     * identity is stored.
     */
    val identity: Flowable<Optional<FacebookIdentity>>
        get() = identityStore.observeIdentities()
    
    /**
     * Streams the stored email identity for this id, as the store's observeCustomer provides it.
     */
    fun getEmailIdentity(emailId: String): Flowable<EmailIdentity> {
        return identityStore.observeCustomer(emailId)
    }
    
    /**
     * Streams the full list of stored email identities.
     */
    val emailIdentities: Flowable<List<EmailIdentity>>
        get() = identityStore.observeCustomers()
    
    /**
     * Forwards the preference's stream without consecutive repeats, so 5, 5, 7 reaches subscribers
     * as 5, 7.
     */
    val emailLimitStream: Flowable<Int>
        get() = identitiesEmailMax.stream().distinctUntilChanged()
}
