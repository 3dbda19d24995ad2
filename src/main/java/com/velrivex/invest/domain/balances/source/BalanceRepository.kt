package com.velrivex.invest.domain.balances.source

import com.velrivex.invest.domain.models.Balance

import io.reactivex.Completable
import io.reactivex.Flowable

/**
 * getBalances is a plain list, read at once, unlike the streamed balances.
 */
interface BalanceRepository {
    fun observeBalances(): Flowable<Balance>
    fun observeBalancesByCurrency(currencyCode: String): Flowable<Balance>
    fun observeBalanceList(): Flowable<List<Balance>>
    fun saveBalances(balances: List<Balance>): Completable
    fun deleteAllBalances(): Completable
    fun getBalances(): List<Balance>
}
