/*
 * Persists currencies on the device, with a one-shot read, Flowable streams of the list or of one
 * code, and clearAndInsert as the write used by CurrencyRepository.syncCurrencies.
 */
package com.velrivex.invest.domain.currency.source

import com.velrivex.invest.domain.currency2.Currency
import io.reactivex.Completable
import io.reactivex.Flowable

interface CurrencyLocalStore {
    fun getCurrencies(): List<Currency>
    fun streamCurrencies(): Flowable<List<Currency>>
    fun streamCurrency(code: String): Flowable<Currency>
    fun streamNewCurrencies(): Flowable<Currency>
    fun clearAndInsert(currencies: List<Currency>): Completable
}
