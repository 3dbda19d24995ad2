/*
 * Direction of a transfer, used both when creating it and in BankTransfer.kind.
 */
package com.velrivex.invest.domain.ad.result

enum class TransferKind {
    DEPOSIT,
    WITHDRAWAL,
}
