/*
 * Wraps RetrofitCardApi so callers get domain models. Each call passes the session token and
 * customer id, maps a successful body to a domain model and runs on the io scheduler. A body that
 * cannot be mapped becomes a bare ResultError.
 */
package com.velrivex.apipay.cards

import com.velrivex.apipay.banks.toBankAccount
import com.velrivex.invest.domain.ResultError
import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.models.BankAccount
import com.velrivex.invest.domain.models.CardMetaData
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.domain.rates.AddCardAction
import com.velrivex.invest.domain.rates.CardService

import io.reactivex.schedulers.Schedulers
import io.reactivex.Single

class RetrofitCardService(val api: RetrofitCardApi) : CardService {
    /**
     * Converts the response with toCardMetaData. A null conversion becomes ResultError, not
     * Success.
     */
    override fun getCardMetadata(session: Session, accountNumber: String): Single<Result<CardMetaData>> = api
            .postCardMetadata(session.token,
                              session.customerId,
                              session.customerId,
                              CardMetaDataRequest(accountNumber))
            .map {
                // API failures pass through unchanged, so callers see the API's own error rather
                // than a new one.
                when (it) {
                    is Success -> it.value.toCardMetaData()?.let { Success(it) } ?: ResultError()
                    is ResultError -> it
                }
            }
            .subscribeOn(Schedulers.io())

    /**
     * Wraps the action in AddCardRequest and returns the bank account that the response carries.
     */
    override fun addCard(session: Session,
                         action: AddCardAction): Single<Result<BankAccount>> = api
            .addCard(session.token,
                     session.customerId,
                     session.customerId,
                     AddCardRequest(action))
            .map {
                when (it) {
                    is Success -> {
                        // Only the response's account field is read. If toBankAccount yields null,
                        // the add is reported as ResultError even though the API returned Success.
                        it.value.account.toBankAccount()?.let { Success(it) } ?: ResultError()
                    }
                    is ResultError -> it
                }
            }
            .subscribeOn(Schedulers.io())
}
