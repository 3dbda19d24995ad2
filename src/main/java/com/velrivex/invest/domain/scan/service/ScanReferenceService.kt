/*
 * Contract for submitting a scan reference under a session, answering with one generic Result.
 */
package com.velrivex.invest.domain.scan.service

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.models.Session

import io.reactivex.Single

interface ScanReferenceService {
    fun setScanReference(session: Session, scanReference: String) : Single<Result<Any>>
}
