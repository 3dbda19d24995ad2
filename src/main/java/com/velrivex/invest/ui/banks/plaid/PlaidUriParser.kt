package com.velrivex.invest.ui.banks.plaid

import android.net.Uri
import com.velrivex.invest.domain.banks.actions.AccountInfo

/**
 * Either field is empty when the URI lacks that query parameter (a relink sends only the token).
 */
fun Uri.parseAccountInfo(): AccountInfo {
    return AccountInfo(
            publicToken = this.getQueryParameter("public_token") ?: "",
            accountId = this.getQueryParameter("account_id") ?: "")
}
