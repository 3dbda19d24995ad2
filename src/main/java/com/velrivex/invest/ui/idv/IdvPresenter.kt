/*
 * Drives the identity-verification screen as one event stream. Session updates and changes to the
 * stored Netverify secret arrive as external events. Each NetverifyScanReference event becomes a
 * SetScanReferenceAction and is sent through idvManager's transformer. That transformer's output
 * and every original event are merged, then folded by IdvStateReducer into an IdvViewModel that
 * starts from default values.
 */
package com.velrivex.invest.ui.idv

import com.velrivex.invest.domain.accounts.ScanReferenceProcessor
import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.model.StringPreference
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction
import org.reactivestreams.Publisher

class IdvPresenter(
    private val idvManager: ScanReferenceProcessor,
    private val sessionManager: SessionController,
    private val netverifySecret: StringPreference
) : BasePresenter<MviView<IdvViewModel>, IdvViewModel>() {
    data class NetverifySecretChanged(val secret: String) : UiEvent
    data class SessionChangedEvent(val session: Session) : UiEvent

    init {
        // Kotlin assigns the constructor properties before init blocks run, so bindStates can
        // already read them.
        bindStates()
    }

    override fun initialState(): IdvViewModel = IdvViewModel()

    /**
     * Both sources are wrapped in presenter event types, so the reducer can tell a session change
     * from a secret change by type alone.
     */
    override fun externalEvents(): Flowable<Any> =
        Flowable.merge<Any>(
            sessionManager.streamSessions().map(SessionChangedMapper),
            netverifySecret.stream().map(NetverifySecretChangedMapper)
        )

    override fun eventMapper(): FlowableTransformer<Any, Any> = object : FlowableTransformer<Any, Any> {
        override fun apply(actions: Flowable<Any>): Publisher<Any> {
            // publish with a selector subscribes to the upstream once and shares it between both
            // branches built in startVerification, so each action reaches both.
            return actions.publish<Any>(::startVerification)
        }

        // Starts a verification for every scan reference while still forwarding all events.
        private fun startVerification(it: Flowable<Any>): Flowable<Any> {
            val startVerifications = it.ofType(IdvActivity.NetverifyScanReference::class.java)
                .map(StartVerificationMapper)
                .compose(idvManager.setScanReferenceTransformer)

            val forwardEvents = it

            // NetverifyScanReference events are also forwarded, but the reducer leaves the state
            // unchanged for them.
            return Flowable.merge<Any>(startVerifications, forwardEvents)
        }
    }

    override fun reducer(): BiFunction<IdvViewModel, Any, IdvViewModel> = IdvStateReducer
}
