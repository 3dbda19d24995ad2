/*
 * Implements RateService over the Retrofit rates API. A null session sends no session headers,
 * successful lists go through toRates, which drops rates that have no price, errors pass through
 * unchanged, and the call runs on the io scheduler.
 */
package com.velrivex.apipay.rate

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.domain.rates.model2.Rate
import com.velrivex.invest.domain.rates.source.RateService

import io.reactivex.schedulers.Schedulers
import io.reactivex.Single

internal class RetrofitRateService(private val api: RetrofitRateApi) : RateService {

  override fun getRates(session: Session?): Single<Result<List<Rate>>> {
    return api.getRates(session?.token, session?.customerId)
        .map { if (it is Success) Success(it.value.toRates()) else it as Result<List<Rate>> }
        .subscribeOn(Schedulers.io())
  }

}
