/*
 * Adapts the Retrofit spend endpoint to the domain OnChainService. It builds a SpendRequest from
 * the quote, recipient and PIN, posts it with the session's token and customer id, and reduces the
 * reply to a transaction status. The request, including its timestamp, is built as soon as
 * performSpend is called. The HTTP call itself waits until the Single is subscribed.
 */
package com.velrivex.apipay.onchain

import com.velrivex.apipay.onchain.spend.SpendRequest
import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.models.Quote
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.domain.spend.OnChainService
import com.velrivex.invest.domain.transactions.model.TransactionStatus
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class RetrofitOnChainService(val api: RetrofitOnChainApi)
    : OnChainService {

    /**
     * session.customerId fills both the X-Customer-Id header and the customerId path parameter.
     */
    override fun performSpend(session: Session, accountId: Long, quote: Quote?, recipientAddress: String?,
        mfaPin: String?): Single<Result<TransactionStatus>>
        = SpendRequest(quote, recipientAddress, mfaPin).let { request ->
            api.performSpend(session.token, session.customerId,
                session.customerId, accountId, request)
                // A successful spend is reduced to its job state; failures pass through unchanged
                .map { if (it is Success) Success(it.value.job.state) else it as Result<TransactionStatus> }
                .subscribeOn(Schedulers.io())
        }
}
