/*
 * Lifecycle status of a BankTransfer: created, completed or failed.
 */
package com.velrivex.invest.domain.ad.result

enum class TransferStatus {
    CREATED,
    COMPLETED,
    FAILED
}
