/*
 * Declares the remote bank-account calls. Every call takes a Session and yields one Single of the
 * domain Result type. Calls that change an account return the resulting BankAccount. Verify and
 * remove return Result<Any>, with no typed payload to read.
 */
package com.velrivex.invest.domain.banks

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.banks.actions.AccountInfo
import com.velrivex.invest.domain.models.BankAccount
import com.velrivex.invest.domain.models.RecurringOrder
import com.velrivex.invest.domain.models.Session

import io.reactivex.Single

interface BankService {

    fun fetch(session: Session): Single<Result<List<BankAccount>>>
    /**
     * Yields the new account paired with the server's verification message, which may be absent.
     */
    fun addAchBankAccount(session: Session, routingNumber: String, accountNumber: String): Single<Result<Pair<BankAccount, String?>>>
    /**
     * The two amounts are plain Ints, and no unit or range is fixed here.
     */
    fun verifyBankAccount(session: Session, accountId: String, firstAmount: Int, secondAmount: Int): Single<Result<Any>>
    fun addLinkedBankAccount(session: Session, accountInfo: AccountInfo): Single<Result<BankAccount>>
    fun updateBankNickname(session: Session, accountId: String, nickname: String): Single<Result<BankAccount>>
    fun removeLinkedBankAccount(session: Session, accountId: String): Single<Result<Any>>
    fun relinkBankAccount(session: Session, accountInfo: AccountInfo): Single<Result<BankAccount>>
    fun getPublicToken(session: Session, accountId: String): Single<Result<String>>
    fun getRecurringOrdersForAccount(
        session: Session,
        accountId: String
    ): Single<Result<List<RecurringOrder>>>
    /**
     * Given a routing number, this yields a list of strings, the same shape that
     * SupportedBanksResult.Success carries as bankName.
     */
    fun getPlaidSupportedBank(session: Session, routingNumber: String): Single<Result<List<String>>>
}
