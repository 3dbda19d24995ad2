/*
 * Describes one transfer: its id, accounts, kind, status and amount, plus an optional linked
 * transaction that defaults to null.
 */
package com.velrivex.invest.domain.ad.result

import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.transactions.model.ServiceTransaction

data class BankTransfer(
    val id: String,
    val accountId: Long,
    val bankAccountId: String,
    val status: TransferStatus,
    val kind: TransferKind,
    val amount: Money,
    val transaction: ServiceTransaction? = null
)
