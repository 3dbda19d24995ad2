/*
 * Drives the access-control screen as an MVI presenter whose initial state wraps an Acl built from
 * the given action and reason. External events come from two merged sources: the display message
 * fetched for that Acl and changes in access for the action. Every event passes through
 * eventMapper, where a close request on a DismissAction also yields a SignOutAction routed through
 * the session's sign-out stream, and AclReducer folds events into AclActivityViewModel. The
 * reducer fills title and body, replaces the Acl, or flags a close attempt.
 */
package com.velrivex.invest.ui.acl

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.auth2.SignOutAction
import com.velrivex.invest.domain.customers.Acl
import com.velrivex.invest.domain.customers.AclDisplayMessage
import com.velrivex.invest.domain.customers.AclReason
import com.velrivex.invest.domain.customers.CustomerAclGate
import com.velrivex.invest.domain.customers.DismissAction
import com.velrivex.invest.domain.customers.ParcelableAction
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

class AclActivityPresenter(
    private val aclManager: CustomerAclGate,
    private val sessionManager: SessionController,
    private val action: ParcelableAction,
    private val reason: AclReason
) : BasePresenter<MviView<AclActivityViewModel>, AclActivityViewModel>() {

    /**
     * bindStates() runs from init, after the constructor properties action and reason have been
     * assigned.
     */
    init {
        bindStates()
    }

    /**
     * Starts with inProgress true and no title or body, so the view stays in its loading state
     * until a FetchedAclDisplayMessage is reduced.
     */
    override fun initialState() = AclActivityViewModel(
        acl = Acl(action, reason)
    )

    override fun externalEvents(): Flowable<Any> {
        val displayMessageObservable = aclManager.displayAclMessage(
            Acl(action, reason)
        )
            .map(DisplayMessageMapper)
            .toFlowable()

        // Empty Optionals are dropped here, so AclChangedMapper's orThrow only ever receives a
        // present value.
        val aclEventObservable = aclManager.observeAccess(action)
            .filter(AclSuccessFilter)
            .map(AclChangedMapper)

        // Both sources are interleaved as they emit; neither waits for the other.
        return Flowable.merge<Any>(
            displayMessageObservable, aclEventObservable
        )
    }

    /**
     * publish shares one upstream so both branches see each event; the merge keeps every original
     * event for the reducer. The filter checks this presenter's action, not the event, so for any
     * other action a close request only sets isAttemptingToClose.
     */
    override fun eventMapper(): FlowableTransformer<Any, Any> {
        return FlowableTransformer { events ->
            events.publish { event ->
                // A close request on a dismissible action also signs the user out.
                Flowable.merge(
                    event,
                    event.ofType(AclCloseRequest::class.java)
                        .filter { action is DismissAction }
                        .map(AclCloseMapper)
                        .compose(sessionManager.signOutStream)
                )
            }
        }
    }

    override fun reducer(): BiFunction<AclActivityViewModel, Any, AclActivityViewModel> = AclReducer

    private object AclReducer :
        BiFunction<AclActivityViewModel, Any, AclActivityViewModel> {

        override fun apply(
            state: AclActivityViewModel,
            event: Any
        ): AclActivityViewModel {

            // Example: with a non-blocking Acl that is not enabled, an AclCloseRequest sets
            // isAttemptingToClose true, which makes shouldClose true. Any other event type returns
            // the state unchanged.
            return when (event) {
                is FetchedAclDisplayMessage -> state.copy(
                    inProgress = false,
                    title = event.aclDisplayMessage.title,
                    body = event.aclDisplayMessage.body
                )
                is AclChangedEvent -> state.copy(acl = event.acl)
                is AclCloseRequest -> state.copy(
                    isAttemptingToClose = true
                )
                else -> state
            }
        }
    }

    private object AclSuccessFilter : Predicate<Optional<Acl>> {
        override fun test(it: Optional<Acl>) = it.isPresent
    }

    private object AclChangedMapper
        : Function<Optional<Acl>, AclChangedEvent> {

        override fun apply(it: Optional<Acl>) = AclChangedEvent(it.orThrow)
    }

    /**
     * The request carries no data; each one becomes a fresh SignOutAction.
     */
    private object AclCloseMapper :
        Function<AclCloseRequest, SignOutAction> {

        override fun apply(it: AclCloseRequest) = SignOutAction()
    }

    private object DisplayMessageMapper :
        Function<AclDisplayMessage, FetchedAclDisplayMessage> {

        override fun apply(it: AclDisplayMessage) =
            FetchedAclDisplayMessage(it)
    }
}
