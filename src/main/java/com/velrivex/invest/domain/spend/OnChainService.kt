/*
 * Declares the spend call: given a session and account, plus an optional quote, recipient and MFA
 * pin, it returns one Result holding either a transaction status or an error.
 */
package com.velrivex.invest.domain.spend

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.models.Quote
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.domain.transactions.model.TransactionStatus
import io.reactivex.Single

interface OnChainService {

    fun performSpend(
        session: Session,
        accountId: Long,
        quote: Quote?,
        recipient: String?,
        mfaPin: String?
    ): Single<Result<TransactionStatus>>
}
