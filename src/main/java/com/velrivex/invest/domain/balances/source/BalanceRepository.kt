package com.velrivex.invest.domain.balances.source

import com.velrivex.invest.domain.models.Balance

import io.reactivex.b_2
import io.reactivex.g_2

/**
 * cachedBalances is a plain list, read at once, unlike the streamed balances property.
 */
interface BalanceRepository {
    val balances: g_2<List<Balance>>
    fun saveBalances(balances: List<Balance>): b_2
    fun clearBalances(): b_2
    fun getBalance(currency: String): g_2<Balance>
    val defaultBalance: g_2<Balance>
    val cachedBalances: List<Balance>
}
