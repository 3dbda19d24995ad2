/*
 * Stores bank accounts locally. Writes return Completable, while reads are Flowable streams: all
 * accounts as a list, or one account by id wrapped in Optional so that its absence is a value.
 */
package com.velrivex.invest.domain.banks

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.models.BankAccount

import io.reactivex.Completable
import io.reactivex.Flowable

interface BankAccountRepository {

    fun addBankAccount(bankAccount: BankAccount): Completable
    fun createOrUpdateBankAccount(bankAccount: BankAccount): Completable
    fun deleteBankAccountById(bankAccountId: String): Completable
    fun clearBankAccounts(): Completable

    val bankAccounts: Flowable<List<BankAccount>>

    fun getBankAccount(id: String): Flowable<Optional<BankAccount>>
}
