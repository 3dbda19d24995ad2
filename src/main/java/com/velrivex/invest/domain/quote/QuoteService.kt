/*
 * Declares the calls for quotes, collection buy quotes and fees. Each takes the Session first and
 * returns a Single wrapping a Result.
 */
package com.velrivex.invest.domain.quote

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.models.CollectionBuyQuote
import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.models.Quote
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.domain.fees.Fees
import io.reactivex.Single

interface QuoteService {

    /**
     * interviewReference defaults to null, which lets GetAvailableBalanceUseCase call this with
     * four arguments.
     */
    fun getQuote(
        session: Session,
        fromCurrency: Currency2,
        toCurrency: Currency2,
        moneyIn: Money,
        interviewReference: String?=null
    ):Single<Result<Quote>>


    fun getCollectionBuyQuote(
        session: Session,
        descriptor: Money,
        frequency: Currency2,
        frequencyTypeName: String
      ):  Single<Result<List<CollectionBuyQuote>>>

    /**
     * Takes a list of CollectionBuyQuote, such as the one getCollectionBuyQuote yields, and
     * returns a list of the same type.
     */
    fun getCollectionBuyRetryQuote(
        session: Session,
        order: List<CollectionBuyQuote>
    ):Single<Result<List<CollectionBuyQuote>>>

    fun  getFees(session: Session, amount: Money, currency: Currency2): Single<Result<Fees>>


}
