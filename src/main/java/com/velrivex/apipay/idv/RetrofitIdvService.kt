/*
 * Adapts that endpoint to the domain ScanReferenceService by taking the token and customer id from
 * the session and wrapping the reference string in a request body.
 */
package com.velrivex.apipay.idv

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.domain.scan.service.ScanReferenceService
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class RetrofitIdvService(private val api: RetrofitIdvApi) : ScanReferenceService {
    override fun setScanReference(session: Session, scanReference: String): Single<Result<Any>> {
        return api.setScanReference(session.token,
            session.customerId,
            session.customerId,
            SetScanReferenceRequest(scanReference))
            .subscribeOn(Schedulers.io())
    }
}
