/*
 * Streams whole lists of balances for one customer, given an authorization string.
 */
package com.velrivex.invest.domain.balances.source

import com.velrivex.invest.domain.models.Balance

import io.reactivex.Flowable

interface BalanceStreamSource {
    fun streamBalances(customerId: String, authorization: String): Flowable<List<Balance>>
}
