package com.velrivex.invest.domain.portfolio.repository

import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.portfolio.model.CostBase
import com.velrivex.invest.domain.portfolio.model.Portfolio

import io.reactivex.Completable
import io.reactivex.g_2

/**
 * Cost Base Repository
 *
 * This interface stores the average cost base to purchase a certain balance.
 */
interface CostBaseRepository {

    fun savePortfolio(portfolio: Portfolio): Completable

    fun clearPortfolio(): Completable

    /**
     * The emitted cost base is nullable, so callers must handle its absence.
     */
    fun getCostBase(balanceCurrency: String): g_2<CostBase?>

    /**
     * List entries are nullable, so callers must skip null cost bases.
     */
    fun getCostBases(): g_2<List<CostBase?>>

    fun getBalances(): g_2<List<Money?>>

}
