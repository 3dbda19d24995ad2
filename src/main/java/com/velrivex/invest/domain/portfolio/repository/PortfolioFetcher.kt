package com.velrivex.invest.domain.portfolio.repository

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.domain.portfolio.model.Portfolio

import io.reactivex.Single

/**
 * Portfolio Fetcher
 *
 * This interface is for fetching the portfolio of a session.
 */
interface PortfolioFetcher{
    /**
     * The session selects whose portfolio is fetched, and the outcome comes wrapped in a Result.
     */
    fun fetch(session: Session): Single<Result<Portfolio>>
}
