/*
 * Fetches the currency list wrapped in a Result. CurrencyRepository passes null when the session
 * is flagged isNullSession.
 */
package com.velrivex.invest.domain.currency.source

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.currency2.Currency
import com.velrivex.invest.domain.models.Session
import io.reactivex.Single

interface CurrencyRemoteSource {
    fun fetch(session: Session?): Single<Result<List<Currency>>>
}
