/*
 * Casts a view model's transferConfirmationFailed to non-null; it throws when the field is null,
 * the case ConfirmationPresentPredicate filters out.
 */
package com.velrivex.invest.ui.banks.banktransfer

import com.velrivex.invest.domain.ad.result.TransferConfirmationFail
import io.reactivex.functions.Function

internal object ConfirmationFailExtractor : Function<BankTransferViewModel2, TransferConfirmationFail> {
    override fun apply(viewModel: BankTransferViewModel2): TransferConfirmationFail {
        return viewModel.transferConfirmationFailed as TransferConfirmationFail
    }
}
