/*
 * Builds a BankTransferPresenter from a transfer kind and an enabled flag fixed at construction,
 * plus the seven managers passed to createPresenter.
 */
package com.velrivex.invest.ui.banks.banktransfer

import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.balance.BalanceStreams
import com.velrivex.invest.domain.banks.BankEpics
import com.velrivex.invest.domain.collections.CollectionRepository
import com.velrivex.invest.domain.ad.result.TransferKind
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.transactions.TransactionRepository
import com.velrivex.invest.domain.transfer.TransferUseCase
import com.velrivex.invest.ui.BaseActivity

class BankTransferPresenterProvider(
    private val transferKind: TransferKind,
    private val enabled: Boolean) {
    fun createPresenter(
        activity: BaseActivity,
        bankListManager: BankEpics,
        bankTransferManager: TransferUseCase,
        balanceManager: BalanceStreams,
        sessionManager: SessionController,
        currencyManager: CurrencyRepository,
        transactionManager: TransactionRepository,
        collectionManager: CollectionRepository): BankTransferPresenter {
        // The presenter is requested from the activity under the key "BankTransferPresenter", with
        // the lambda as the way to build one; the result is cast, so a returned object of another
        // type throws ClassCastException.
        return activity.getPresenter("BankTransferPresenter") {
            // Arguments are positional: enabled sits between transactionManager and
            // collectionManager, so this order must follow the constructor.
            BankTransferPresenter(
                transferKind,
                bankListManager,
                bankTransferManager,
                balanceManager,
                sessionManager,
                currencyManager,
                transactionManager,
                enabled,
                collectionManager)
        } as BankTransferPresenter
    }
}
