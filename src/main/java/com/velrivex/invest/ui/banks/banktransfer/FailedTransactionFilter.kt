/*
 * Accepts a view model whose bank transfer status is FAILED; a missing transfer compares as
 * unequal, so the test fails.
 */
package com.velrivex.invest.ui.banks.banktransfer

import com.velrivex.invest.domain.ad.result.TransferStatus as TransactionStatus
import io.reactivex.functions.Predicate

internal object FailedTransactionFilter : Predicate<BankTransferViewModel2> {
    override fun test(vm: BankTransferViewModel2) = vm.bankTransfer?.status == TransactionStatus.FAILED
}
