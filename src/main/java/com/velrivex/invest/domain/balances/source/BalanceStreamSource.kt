package com.velrivex.invest.domain.balances.source

import com.velrivex.invest.domain.models.Balance

import io.reactivex.g_2

/**
 * Each emission carries a full balance list for the one account given.
 */
interface BalanceStreamSource {
    fun streamBalances(token: String, accountId: String): g_2<List<Balance>>
}
