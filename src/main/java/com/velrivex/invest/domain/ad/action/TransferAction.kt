/*
 * Holds the inputs needed to start a deposit or withdrawal between an account and one of its bank
 * accounts.
 */
package com.velrivex.invest.domain.ad.action

import com.velrivex.invest.domain.ad.result.TransferKind
import com.velrivex.invest.domain.models.Money

data class TransferAction(
    val accountId: Long,
    val bankAccountId: String,
    val transferKind: TransferKind,
    val amount: Money
)
