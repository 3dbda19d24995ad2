/*
 * Backs CostBaseRepository with Realm, storing cost bases and 24-hour balances as entity rows and
 * mapping them to domain models on the way out. Reads return Flowables from the krealmextensions
 * query helpers and map each emitted entity list to models. Writes run inside
 * Completable.fromCallable, so nothing is deleted or saved until a subscriber subscribes. Every
 * stream goes through traceFlowable or traceCompletable with the shared TAG, an operation label
 * and a RealmOperation value.
 */
package com.velrivex.invest.realm.portfolio

import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.portfolio.model.CostBase
import com.velrivex.invest.domain.portfolio.model.Portfolio
import com.velrivex.invest.domain.portfolio.repository.CostBaseRepository
import com.velrivex.invest.realm.RealmOperation.DELETE_ALL
import com.velrivex.invest.realm.RealmOperation.QUERY
import com.velrivex.invest.realm.RealmOperation.SAVE_ALL
import com.velrivex.invest.realm.traceCompletable
import com.velrivex.invest.realm.traceFlowable
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.queryAllAsFlowable
import com.vicpin.krealmextensions.queryAsFlowable
import com.vicpin.krealmextensions.saveAll
import io.reactivex.Completable
import io.reactivex.Flowable

class RealmPortfolioRepository : CostBaseRepository {

    override fun getCostBases(): Flowable<List<CostBase>> =
            CostBaseEntity()
                    .queryAllAsFlowable()
                    .compose(traceFlowable(TAG, "list_cost_base", QUERY))
                    .map { it.toCostBasisModels() }

    override fun getBalances(): Flowable<List<Money>> =
            Balance24hEntity()
                    .queryAllAsFlowable()
                    .compose(traceFlowable(TAG, "list_money", QUERY))
                    .map { it.toMoneyList() }


    /**
     * Emits a list, never a bare entity; when no row matches currencyCode, the list is empty and
     * is mapped to CostBase.empty(), so callers get a placeholder value instead of no
     * emission.
     */
    override fun getCostBase(currencyCode: String): Flowable<CostBase> =
            CostBaseEntity()
                    .queryAsFlowable {
                        equalTo("currencyCode", currencyCode)
                                .findFirst()
                                ?: emptyList<CostBaseEntity>()
                    }
                    .compose(traceFlowable(TAG, "cost_base", QUERY))
                    .map { it.firstOrNull()?.toCostBasisModel() ?: CostBase.empty() }

    /**
     * Deletes all cost-base rows first and then all balance rows, as two separate deleteAll calls.
     * If the first call throws, the balance rows are left in place and the Completable errors.
     */
    override fun clearPortfolio(): Completable =
            Completable.fromCallable {
                CostBaseEntity().deleteAll()
                Balance24hEntity().deleteAll()
            }.compose(traceCompletable(TAG, "cost_base_and_balance_24hr", DELETE_ALL))

    /**
     * Cost bases are saved before balances. A failure in the first saveAll skips the second and
     * surfaces as a Completable error.
     */
    override fun savePortfolio(portfolio: Portfolio): Completable =
            Completable.fromCallable {
                portfolio.costBases
                        .toCostBaseEntities()
                        .saveAll()

                portfolio.balances24h
                        .toBalance24hEntities()
                        .saveAll()

            }.compose(traceCompletable(TAG, "cost_base_and_balance_24hr", SAVE_ALL))

    companion object {
        // Shared by every trace call in this repository, so their traces can be grouped by this
        // one tag.
        private const val TAG = "realm_portfolio"
    }
}
