/*
 * Fetches the portfolio through RetrofitPortfolioApi on the IO scheduler. A Success holding a
 * PortfolioEntity is rewrapped as a Success holding the domain Portfolio.
 */
package com.velrivex.apipay.portfolio

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.domain.portfolio.model.Portfolio
import com.velrivex.invest.domain.portfolio.repository.PortfolioFetcher
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

internal class RetrofitPortfolioService(val api: RetrofitPortfolioApi): PortfolioFetcher {

    /**
     * The session's customerId fills both the X-Customer-Id header and the path segment.
     */
    override fun fetch(session: Session): Single<Result<Portfolio>> = api.getPortfolio(session.token, session.customerId, session.customerId).map {
        if (it is Success) {
            Success(it.value.toPortfolio())
        } else {
            // Non-success results carry no payload, so only the type parameter changes
            @Suppress("UNCHECKED_CAST")
            it as Result<Portfolio>
        }
    }.subscribeOn(Schedulers.io())
}
