/*
 * Turns each scan-reference action into a stream of results for the caller. Every action first
 * records the ID-verification attempt and an analytics event. It then submits the reference using
 * the first session from the session store, and emits SetScanReferenceSuccess right away. When the
 * service replies, a success becomes ScanVerified, which is held back until the customer has been
 * fetched again; a failure becomes SetScanReferenceError. IdV status updates come straight from
 * the socket listener and are separate from this flow.
 */
package com.velrivex.invest.domain.accounts

import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.ResultError
import com.velrivex.invest.domain.scan.service.ScanReferenceService
import com.velrivex.invest.domain.analytics.AnalyticsManager
import com.velrivex.invest.domain.analytics.IdvUploadCompleteEvent
import com.velrivex.invest.domain.auth.session.SessionStore
import com.velrivex.invest.domain.customers.CustomerAclGate
import com.velrivex.invest.domain.customers.data.CustomerService
import com.velrivex.invest.domain.idv.IdvStatusListener
import com.velrivex.invest.domain.idv.model.IdvStatus

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Single
import io.reactivex.SingleTransformer

class ScanReferenceProcessor(
    private val idvService: ScanReferenceService,
    private val customerService: CustomerService,
    private val sessionStore: SessionStore,
    private val analyticsManager: AnalyticsManager,
    private val idvSocket: IdvStatusListener,
    private val aclManager: CustomerAclGate
) {
        
    val setScanReferenceTransformer =
            FlowableTransformer<SetScanReferenceAction, ScanReferenceResult> {
                // switchMap drops the previous action's pending reply when a new action arrives,
                // so only the latest action's outcome reaches the caller.
                actions -> actions.switchMap { action ->
                    aclManager.idvAttempted.onNext(true)
                    analyticsManager.track(IdvUploadCompleteEvent())
                    // take(1) submits with the current session only, so later session emissions
                    // never resend the reference.
                    sessionStore.observeSession()
                            .take(1L)
                            .concatMap {
                                // customerRefreshTransformer is read only when an action runs,
                                // after construction, even though it is declared below.
                                idvService.setScanReference(it, action.scanReference)
                                        .map { result ->
                                            when (result) {
                                                is Success -> ScanVerified()
                                                is ResultError -> SetScanReferenceError(result.title, result.detail)
                                            }
                                        }.compose(customerRefreshTransformer)
                                        .toFlowable()
                            }.startWith(SetScanReferenceSuccess())
                }
            }

    // After a verified scan the customer is fetched again before the result is passed on
    private val customerRefreshTransformer =
        SingleTransformer<ScanReferenceResult, ScanReferenceResult> {
            it.flatMap { result ->
                if (result is ScanVerified) {
                    // The fetched customer is thrown away and any error is swallowed, so
                    // ScanVerified is still emitted when the refresh fails.
                    sessionStore.observeSession()
                            .take(1L)
                            .flatMapCompletable { session -> customerService.getCustomer(session).ignoreElement() }
                            .onErrorComplete()
                            .toSingleDefault(result)
                } else {
                    // Errors skip the customer refresh and pass on unchanged.
                    Single.just(result)
                }
            }
        }

    fun observeIdvStatus(): Flowable<IdvStatus> = idvSocket.listenToIdvStatus()
}
