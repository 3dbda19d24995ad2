/*
 * Wraps the id of a transfer that is to be confirmed.
 */
package com.velrivex.invest.domain.ad.action

data class TransferConfirmationAction(
    val transferId: String
)
