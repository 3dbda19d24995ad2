/*
 * Successful confirmation outcome holding the BankTransfer that was confirmed.
 */
package com.velrivex.invest.domain.ad.result

data class TransferConfirmationSuccess(
    val bankTransfer: BankTransfer
) : TransferConfirmationResult()
