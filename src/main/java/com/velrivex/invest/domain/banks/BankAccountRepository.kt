package com.velrivex.invest.domain.banks

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.models.BankAccount

import io.reactivex.b_2
import io.reactivex.g_2

interface BankAccountRepository {

    fun addBankAccount(bankAccount: BankAccount): b_2
    fun deleteBankAccount(bankAccount: BankAccount): b_2
    fun deleteBankAccountById(bankAccountId: String): b_2
    fun clearBankAccounts(): b_2

    val bankAccounts: g_2<List<BankAccount>>

    /**
     * A missing account comes back as an empty Optional rather than null.
     */
    fun getBankAccount(id: String): g_2<Optional<BankAccount>>
}
