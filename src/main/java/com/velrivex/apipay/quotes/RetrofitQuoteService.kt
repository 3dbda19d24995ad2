/*
 * Adapts a Retrofit quote API to the domain QuoteService. Each overridden call sends the session
 * token and customer id to the API and converts the reply with the extension converters at the
 * bottom of the class. Error results pass through unchanged, incomplete collection quotes are
 * dropped, and incomplete fees become a ResultError. All calls subscribe on the io scheduler.
 */
package com.velrivex.apipay.quotes

import com.velrivex.apipay.models.MoneyEntity
import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.ResultError
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.fees.Fees
import com.velrivex.invest.domain.models.CollectionBuyQuote
import com.velrivex.invest.domain.models.ExchangeRate
import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.models.Quote
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.domain.quote.QuoteService

import io.reactivex.schedulers.Schedulers
import io.reactivex.Single

import timber.log.Timber

internal class RetrofitQuoteService(val api: RetrofitQuoteApi) : QuoteService {

    override fun getQuote(session: Session, fromCurrency: Currency2, toCurrency: Currency2, amount: Money, collectionId: String?): Single<Result<Quote>> {
        // Subunits are computed while the arguments are built, so an amount in neither currency
        // throws from getQuote itself rather than arriving as an error in the Single. Example:
        // 12.34 in the from currency, with 2 subunits, is sent as 1234.
        return api.getQuote(session.token,
                session.customerId,
                session.customerId,
                fromCurrency.code,
                toCurrency.code,
                amount.currency,
                // The amount must be in one of the two currencies; its subunits come from that currency
                subunits(amount, when (amount.currency) {
                    fromCurrency.code -> fromCurrency
                    toCurrency.code -> toCurrency
                    else -> throw IllegalArgumentException("Unknown amount currency: ${amount.currency}")
                }),
                collectionId)
                .map { if (it is Success) Success(it.value.quote.toQuote()) else it as Result<Quote> }
                .subscribeOn(Schedulers.io())
    }

    /**
     * Quotes that fail conversion are left out, so a Success can hold fewer quotes than the server
     * sent, or none.
     */
    override fun getCollectionBuyQuote(session: Session, from: Money, fromCurrency: Currency2, toCollection: String): Single<Result<List<CollectionBuyQuote>>> {
        return api.getCollectionBuyQuote(session.token, session.customerId,
                CollectionBuyQuoteRequest(MoneyEntity(from.amount, from.currency), toCollection))
                .map {
                    when (it) {
                        is Success -> Success(it.value.mapNotNull { it.toQuote() })
                        is ResultError -> it
                    }
                }
                .subscribeOn(Schedulers.io())
    }

    /**
     * One request entry is built per earlier quote, in the same order, and the reply is filtered
     * the same way as in getCollectionBuyQuote.
     */
    override fun getCollectionBuyRetryQuote(session: Session, quotes: List<CollectionBuyQuote>): Single<Result<List<CollectionBuyQuote>>> {
        return api.getCollectionBuyRetryQuote(
                session.token,
                session.customerId,
                CollectionBuyRetryQuoteRequest(quotes.map {
                    it.toMultiOrderAmount()
                }))
                .map {
                    when (it) {
                        is Success -> Success(it.value.mapNotNull { it.toQuote() })
                        is ResultError -> it
                    }
                }
                .subscribeOn(Schedulers.io())
    }

    /**
     * The amount is sent in whole subunits, so 5.00 with 2 subunits becomes 500. A reply missing
     * any part of the fees becomes a plain ResultError.
     */
    override fun getFees(session: Session, amount: Money, amountCurrency: Currency2): Single<Result<Fees>> {
        return api.getFees(session.token,
                session.customerId,
                FeesRequest("spend", amount.amount.scaleByPowerOfTen(amountCurrency.subunits).toBigInteger(), "USD"))
                .map {
                    when (it) {
                        is Success -> it.value.toFees()?.let { Success(it) } ?: ResultError()
                        is ResultError -> it
                    }
                }
                .subscribeOn(Schedulers.io())
    }

    /**
     * toBigInteger drops digits beyond the currency's subunits, so 1.239 with 2 subunits gives
     * 123, not 124.
     */
    fun subunits(money: Money, currency: Currency2) = money.amount.scaleByPowerOfTen(currency.subunits).toBigInteger()

    fun QuoteEntity.toQuote(): Quote {
        val rate = exchangeRate?.let { ExchangeRate(it.base.toMoney(), it.rate.toMoney()) }
        // The local rate shadows the entity's property here: this.rate is the entity field, while
        // the last argument is the optional ExchangeRate, which is null when the response had
        // none.
        return Quote(id, from.toMoney(), to.toMoney(), this.rate, rate)
    }

    // Quotes with missing fields are logged and dropped
    fun JsonApiQuoteEntity.toQuote(): CollectionBuyQuote? {
        // Copying into locals lets the null check below smart-cast these values to non-null.
        val from = from
        val to = to
        val price = price
        val exchangeRate = exchangeRate
        if (from == null || to == null || price == null || exchangeRate == null) {
            Timber.d("Illegal arguments: { from: $from, to: $to, price: $price, exchangeRate: $exchangeRate }")
            return null
        } else {
            val rate = ExchangeRate(exchangeRate.base.toMoney(), exchangeRate.rate.toMoney())
            return CollectionBuyQuote(id, from.toMoney(), to.toMoney(), price.toMoney(), rate)
        }
    }

    /**
     * Fees takes amount, fee and total in that order, the reverse of the order in which they are
     * checked.
     */
    private fun FeesEntity.toFees(): Fees? {
        val total = total?.toMoney() ?: return null
        val fee = fee?.toMoney() ?: return null
        val amount = amount?.toMoney() ?: return null
        return Fees(amount, fee, total)
    }

}
