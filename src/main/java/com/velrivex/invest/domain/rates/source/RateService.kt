/*
 * Fetches the rate list once as a Result; RateRepository passes null here for a null session.
 */
package com.velrivex.invest.domain.rates.source

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.domain.rates.model2.Rate
import io.reactivex.Single

interface RateService {
    fun getRates(session: Session?): Single<Result<List<Rate>>>
}
