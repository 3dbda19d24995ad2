/*
 * Adapts the Retrofit currency endpoint to the domain remote source by converting the entity list
 * to domain currencies when a Success arrives.
 */
package com.velrivex.apipay.currency

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.currency.source.CurrencyRemoteSource
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.models.Session

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class RetrofitCurrencyService(private val api: RetrofitCurrencyApi) : CurrencyRemoteSource {
    /**
     * The Single is lazy, so no request is made until something subscribes, and subscribeOn moves
     * that subscription and the network call onto the io scheduler.
     */
    override fun fetch(session: Session?): Single<Result<List<Currency2>>> {
        // With a null session, both header values fall back to null through the safe calls, so the
        // request goes out without session headers.
        return api.getCurrencies(sessionToken = session?.token, customerId = session?.customerId)
                .map {
                    // Only successful results carry entities to convert; other results pass through unchanged
                    @Suppress("UNCHECKED_CAST")
                    if (it is Success) Success(it.value.toCurrencies()) as Result<List<Currency2>>
                    else it as Result<List<Currency2>>
                }
                .subscribeOn(Schedulers.io())
    }
}
