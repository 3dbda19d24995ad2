/*
 * Implements the transaction repository over the Retrofit API. It takes the token and customer id
 * from the session and maps transaction entities to domain transactions. Successful results are
 * converted and other results are passed through by a cast, and every call subscribes on the IO
 * scheduler.
 */
package com.velrivex.apipay.transaction

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.domain.transactions.model.ServiceTransaction
import com.velrivex.invest.domain.transactions.repository.TransactionRepository
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single

class RetrofitTransactionService(private val api: RetrofitTransactionApi) : TransactionRepository {

    override fun getTransaction(session: Session, transactionId: String): Single<Result<ServiceTransaction>> {
        // The customer id fills both the header and the path. Placing subscribeOn before map still
        // runs the whole chain on IO, map included.
        return api.getTransaction(session.token, session.customerId, session.customerId, transactionId)
                .subscribeOn(Schedulers.io())
                .map { it ->
                    when (it) {
                        is Success -> Success(it.value.transaction.toServiceTransaction())
                        else -> it as Result<ServiceTransaction>
                    }
                }
    }

    override fun getTransactions(session: Session): Single<Result<List<ServiceTransaction>>> =
            api.getTransactions(session.token, session.customerId, session.customerId)
                    .map { it ->
                        when (it) {
                            is Success -> Success(it.value.transactions.map { it.toServiceTransaction() })
                            else -> it as Result<List<ServiceTransaction>>
                        }
                    }
                    .subscribeOn(Schedulers.io())

    /**
     * The statement result is returned as is, with no mapping.
     */
    override fun getTransactionStatement(session: Session, year: Boolean): Single<Result<Any>> =
            api.getTransactionStatement(session.token, session.customerId, session.customerId, GetStatementRequest(year))
                    .subscribeOn(Schedulers.io())

    /**
     * Nullable parts such as exchangeRate, info, otherCustomer and receivedAmount become null
     * through safe calls, while fromAmount, toAmount and fees are read directly.
     */
    private fun TransactionEntity.toServiceTransaction() = ServiceTransaction(id,
            activity,
            state,
            createDate,
            updateDate,
            fiatCompleteDate,
            fromAmount.currency,
            fromAmount.toMoney(),
            toAmount.currency,
            toAmount.toMoney(),
            fees.toMoney(),
            exchangeRate?.rate?.toMoney(),
            accountDescription,
            info?.details,
            recurringOrderId,
            otherCustomer?.toProfile(),
            activityMethod,
            receivedAmount?.toMoney(),
            sendAddressDescription)
}
