/*
 * Implements the domain BankService on top of RetrofitBankApi. Each method takes the token and
 * customer id from the Session, issues one API call, and maps a Success payload from wire entities
 * to domain models, while passing ResultError values through unchanged. A payload that fails to
 * convert becomes a bare ResultError. The two add methods also read the bank picked in
 * AnalyticsManager and clear it once a reply arrives. All calls are subscribed on the IO
 * scheduler.
 */
package com.velrivex.apipay.banks

import com.velrivex.apipay.orders.toRecurringOrder
import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.ResultError
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.analytics.AnalyticsManager
import com.velrivex.invest.domain.banks.BankService
import com.velrivex.invest.domain.banks.actions.AccountInfo
import com.velrivex.invest.domain.models.BankAccount
import com.velrivex.invest.domain.models.RecurringOrder
import com.velrivex.invest.domain.models.Session

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Here analyticsManager is used only for its selectedBank, a value shared with whatever code sets
 * it before an add call.
 */
class RetrofitBankService(
        val api: RetrofitBankApi,
        val analyticsManager: AnalyticsManager
) : BankService {

    /**
     * The customer id fills both the header and the path; subscribeOn moves the HTTP call off the
     * subscribing thread onto Schedulers.io.
     */
    override fun fetch(session: Session): Single<Result<List<BankAccount>>> =
            api.getBanks(session.token, session.customerId, session.customerId)
                    .map {
                        when (it) {
                            is Success -> Success(it.value.fiatAccounts.toBankAccounts())
                            is ResultError -> it
                        }
                    }.subscribeOn(Schedulers.io())

    /**
     * The unwrapped payload nests another response object, hence value.response.publicToken.
     */
    override fun getPublicToken(session: Session, accountId: String): Single<Result<String>> =
        api.getPublicToken(session.token, session.customerId, session.customerId, accountId)
            .map {
                when(it) {
                    is Success -> Success(it.value.response.publicToken)
                    is ResultError -> it
                }
            }.subscribeOn(Schedulers.io())

    /**
     * mapNotNull drops entities that toRecurringOrder cannot convert: 3 entities with one
     * unconvertible yield 2 orders and still a Success.
     */
    override fun getRecurringOrdersForAccount(session: Session, accountId: String): Single<Result<List<RecurringOrder>>> =
            api.getRecurringOrdersForAccount(session.token, session.customerId, session.customerId, accountId)
                    .map {
                        when (it) {
                            is Success -> Success(it.value.mapNotNull { it.toRecurringOrder() })
                            is ResultError -> it
                        }
                    }.subscribeOn(Schedulers.io())

    /**
     * Only each bank's name is kept, in the order the server sends them.
     */
    override fun getPlaidSupportedBank(session: Session, routingNumber: String): Single<Result<List<String>>> =
        api.getPlaidSupportedBank(session.token, session.customerId, session.customerId, routingNumber)
            .map {
                when(it) {
                    is Success -> Success(it.value.map { plaidBank: PlaidSupportedBank ->
                        plaidBank.name
                    })
                    is ResultError -> it
                }
            }.subscribeOn(Schedulers.io())

    /**
     * selectedBank?.route is read when this method is called to build the request, not at
     * subscription; with no selection the route is sent as null.
     */
    override fun addLinkedBankAccount(session: Session, accountInfo: AccountInfo): Single<Result<BankAccount>> =
            api.addBank(session.token, session.customerId, session.customerId,
                    AddBankRequest(accountInfo, analyticsManager.selectedBank?.route))
                    .map {
                        // Clears the selection whenever the Single emits, on Success and
                        // ResultError alike; if the Single ends in onError instead, map never runs
                        // and the selection stays set.
                        analyticsManager.selectedBank = null
                        // When toBankAccount returns null the call still succeeded on the wire,
                        // but the caller gets a ResultError with default arguments.
                        when (it) {
                            is Success -> it.value.bank.toBankAccount()?.let { bankAccount -> Success(bankAccount) }
                                    ?: ResultError()
                            is ResultError -> it
                        }
                    }.subscribeOn(Schedulers.io())

    /**
     * Unlike the add methods, relinking neither reads nor clears the analytics selection.
     */
    override fun relinkBankAccount(session: Session, accountInfo: AccountInfo): Single<Result<BankAccount>> =
        api.relinkBank(session.token, session.customerId, session.customerId, RelinkBankRequest(accountInfo))
            .map {
                when (it) {
                    is Success -> it.value.bank.toBankAccount()?.let { bankAccount -> Success(bankAccount) }
                        ?: ResultError()
                    is ResultError -> it
                }
            }.subscribeOn(Schedulers.io())

    /**
     * Only nickname is set; the other UpdateBankRequest fields keep their null defaults.
     */
    override fun updateBankNickname(session: Session, accountId: String, nickname: String): Single<Result<BankAccount>> =
        api.updateBank(session.token, session.customerId, session.customerId, accountId, UpdateBankRequest(nickname = nickname))
            .map {
                when (it) {
                    is Success -> it.value.bank.toBankAccount()?.let { bankAccount -> Success(bankAccount) }
                        ?: ResultError()
                    is ResultError -> it
                }
            }.subscribeOn(Schedulers.io())

    /**
     * The raw API Result is returned with no mapping.
     */
    override fun removeLinkedBankAccount(session: Session, accountId: String): Single<Result<Any>> =
            api.deleteBank(session.token, session.customerId, session.customerId, accountId)
                    .subscribeOn(Schedulers.io())

    /**
     * Reads the selected bank's route at call time, as addLinkedBankAccount does; the second Pair
     * element is the server's verificationMessage, which may be null.
     */
    override fun addAchBankAccount(session: Session, routingNumber: String, accountNumber: String): Single<Result<Pair<BankAccount, String?>>> =
        api.addAchBank(session.token, session.customerId, session.customerId, AddAchBankRequest(routingNumber, accountNumber, analyticsManager.selectedBank?.route))
            .map {
                // Cleared on any emitted Result, so a failed attempt also drops the selection.
                analyticsManager.selectedBank = null
                when (it) {
                    is Success -> it.value.bank.toBankAccount()?.let { bankDefinitionBankAccount -> Success(Pair(bankDefinitionBankAccount, it.value.verificationMessage)) }
                        ?: ResultError()
                    is ResultError -> it
                }
            }.subscribeOn(Schedulers.io())

    /**
     * The two amounts are forwarded as given, with no range check here, and the raw Result is
     * returned.
     */
    override fun verifyBankAccount(session: Session, accountId: String, firstAmount: Int, secondAmount: Int): Single<Result<Any>> =
        api.verifyBank(session.token, session.customerId, session.customerId, accountId, VerifyBankRequest(firstAmount, secondAmount))
            .subscribeOn(Schedulers.io())
}
