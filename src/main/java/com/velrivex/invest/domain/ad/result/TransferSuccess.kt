/*
 * Successful transfer state holding the resulting BankTransfer.
 */
package com.velrivex.invest.domain.ad.result

data class TransferSuccess(
    val bankTransfer: BankTransfer
) : TransferState()
