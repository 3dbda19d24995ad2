/*
 * Runs onboarding as a reducer loop: the ACL, customer, session, IDV-status and required-reason
 * streams are merged with UI events, and the reducer folds each event into a new OnboardingState
 * copy whose currentPage picks the screen. The states stream is also fed back into the external
 * events, so reaching L2_POLLING starts a customer poll and a timer. Cancel and phone-match UI
 * events are turned into sign-out actions, and the original events still reach the reducer.
 */
package com.velrivex.invest.ui.onboarding

import com.velrivex.invest.domain.accounts.ScanReferenceProcessor
import com.velrivex.invest.domain.auth2.Dismissed
import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.auth2.SignOutAction
import com.velrivex.invest.domain.auth2.SignOutInProgress
import com.velrivex.invest.domain.customers.AclDisabledFactory
import com.velrivex.invest.domain.customers.CustomerAclGate
import com.velrivex.invest.domain.customers.CustomerManager as CustomerEffects
import com.velrivex.invest.domain.customers.DismissAction
import com.velrivex.invest.domain.customers.SuspendAction
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit

class OnboardingViewModel(
        private val aclManager: CustomerAclGate,
        val customerManager: CustomerEffects,
        val sessionManager: SessionController,
        private val idvManager: ScanReferenceProcessor)
    : BasePresenter<MviView<OnboardingState>, OnboardingState>() {

    init {
        // bindStates() runs from the constructor; Kotlin assigns the constructor properties before init
        // blocks, so the managers are already set here.
        bindStates()
    }

    override fun initialState(): OnboardingState {
        return createInitialState()
    }

    /**
     * An all-default state has a null session, so its currentPage is L1 until a session, ACL and
     * customer have all arrived.
     */
    protected fun createInitialState(): OnboardingState {
        return OnboardingState()
    }

    override fun externalEvents(): Flowable<Any> {
        // Both ACL streams drop empty optionals, so an empty result leaves the last ACL in state.
        // The states branch uses distinctUntilChanged so that only a change of page reaches
        // switchMap. Otherwise every state emission would restart the poll and timer. When the
        // page leaves L2_POLLING, switchMap disposes them. For example, IdvTimeoutEvent makes
        // idvTimeout true, so the IDV step counts as finalized. With dobSuccess false, currentPage
        // becomes DONE and the poll stops.
        return Flowable.merge(listOf(
                aclManager.observeAccess(DismissAction)
                        .filter { it.isPresent }
                        .map { AclChangedEvent(it.orThrow) },

                aclManager.observeAccess(SuspendAction)
                        .filter { it.isPresent }
                        .map { LinkBankAccountAclChanged(it.orThrow) },

                customerManager.streamCustomer()
                        .map { CustomerChangedEvent(it) },

                sessionManager.streamSessions()
                    .map { SessionChangedEvent(it) },

                states
                        .map { it.currentPage }
                        .distinctUntilChanged()
                        .switchMap { page ->
                            when (page) {
                                // Polls the customer while waiting for IDV, with a timeout after 7 seconds.
                                OnboardingStep.L2_POLLING -> Flowable.merge<Any>(
                                        customerManager.pollCustomer(1, TimeUnit.SECONDS),
                                        Flowable.timer(7, TimeUnit.SECONDS).map { IdvTimeoutEvent() }
                                )
                                else -> Flowable.empty<Any>()
                            }
                        },

                aclManager.resolveReason(AclDisabledFactory.createIdvRequired())
                        .map { IsIdvRequired(it) },
                aclManager.resolveReason(AclDisabledFactory.createDobRequired())
                        .map { IsDobRequired(it) },

                idvManager.observeIdvStatus()
                        .filter { it.isDobSuccess }
                        .map { DobSuccessEvent() }

        ))
    }

    override fun eventMapper(): FlowableTransformer<Any, Any> {
        // publish shares one upstream subscription among the three branches. CancelEvent and
        // PhoneMatch each become a SignOutAction composed through signOutStream. The plain events
        // branch forwards every event, PhoneMatch included, so the reducer still records the
        // match.
        return FlowableTransformer { uiEventStream ->
            uiEventStream.publish { events ->
                Flowable.merge(
                        events.ofType(CancelEvent::class.java)
                                .map { SignOutAction() }
                                .compose(sessionManager.signOutStream),

                        events.ofType(PhoneMatch::class.java)
                                .map { SignOutAction() }
                                .compose(sessionManager.signOutStream),

                        events
                )
            }
        }
    }

    override fun reducer(): BiFunction<OnboardingState, Any, OnboardingState> {
        // SignOutInProgress sets canceled only when there is no phone match. Because currentPage
        // checks canceled before the phone match, a sign-out started by PhoneMatch keeps the
        // PHONE_MATCH page rather than CANCEL. Dismissed always cancels. Unknown events return the
        // same state.
        return BiFunction { state, event ->
            when (event) {
                is AclChangedEvent -> state.copy(acl = event.acl)
                is LinkBankAccountAclChanged -> state.copy(linkBankAccountAcl = event.acl)
                is SessionChangedEvent -> state.copy(session = event.session)
                is CustomerChangedEvent -> state.copy(customer = event.customer)
                is SignOutInProgress -> state.copy(canceled = !state.hasPhoneMatch())
                is Dismissed -> state.copy(canceled = true)
                is BackEvent -> state.copy(showSignOutDialog = true)
                is DialogDismissed -> state.copy(showSignOutDialog = false)
                is IsIdvRequired -> state.copy(isIdvRequired = event.isIdvRequired)
                is IsDobRequired -> state.copy(isDobRequired = event.isDobRequired)
                is IdvTimeoutEvent -> state.copy(idvTimeout = true)
                is DobSuccessEvent -> state.copy(dobSuccess = true)
                is PhoneMatch -> state.copy(phoneMatch = event)
                else -> state
            }
        }
    }

}
