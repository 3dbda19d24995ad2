/*
 * Declares two reactive calls for bank transfers, each needing a Session and emitting a single
 * Result that wraps a BankTransfer.
 */
package com.velrivex.invest.domain.ad.gateway

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.ad.result.BankTransfer
import com.velrivex.invest.domain.ad.result.TransferKind
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.models.Session

import io.reactivex.Single

interface TransferGateway {
    /**
     * Takes the same four values that TransferAction holds, plus the session.
     */
    fun createTransfer(session: Session, accountId: Long, bankAccountId: String, transferKind: TransferKind, amount: Money): Single<Result<BankTransfer>>
    /**
     * Takes the transfer id with the optional MFA token and currency, not a BankTransfer.
     */
    fun confirmTransfer(session: Session, transferId: String, mfaToken: String?, currency: Currency2): Single<Result<BankTransfer>>
}
