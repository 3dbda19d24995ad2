/*
 * Picks the localized label for deposits and withdrawals from the given context's resources; any
 * other TransferKind gets an empty string.
 */
package com.velrivex.invest.ui.banks.banktransfer

import android.content.Context
import com.velrivex.invest.R
import com.velrivex.invest.domain.ad.result.TransferKind

fun transferKindLabel(transferKind: TransferKind, context: Context): String {
    return when(transferKind) {
        TransferKind.DEPOSIT -> {
            context.getString(R.string.activity_deposit)
        }
        TransferKind.WITHDRAWAL -> {
            context.getString(R.string.activity_withdraw)
        }
        else -> {
            ""
        }
    }
}
