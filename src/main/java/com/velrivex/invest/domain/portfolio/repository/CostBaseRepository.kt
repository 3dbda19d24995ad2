package com.velrivex.invest.domain.portfolio.repository

import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.portfolio.model.CostBase
import com.velrivex.invest.domain.portfolio.model.Portfolio

import io.reactivex.Completable
import io.reactivex.Flowable

/**
 * Cost Base Repository
 *
 * This interface stores the average cost base to purchase a certain balance.
 */
interface CostBaseRepository {

    fun savePortfolio(portfolio: Portfolio): Completable

    fun clearPortfolio(): Completable

    fun getCostBase(balanceCurrency: String): Flowable<CostBase>

    fun getCostBases(): Flowable<List<CostBase>>

    fun getBalances(): Flowable<List<Money>>

}
