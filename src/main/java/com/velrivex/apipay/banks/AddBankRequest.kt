/*
 * JSON body for linking a bank, nested under bankAccount with an optional source.
 */
package com.velrivex.apipay.banks

import com.velrivex.invest.domain.banks.actions.AccountInfo
import com.squareup.moshi.Json

data class AddBankRequest(
    @Json(name = "bankAccount") val bankAccount: AddBankRequestBankAccount,
    @Json(name = "source") val source: String?
) {
    /**
     * Takes only publicToken and accountId from the AccountInfo and sends them under the same key
     * names.
     */
    constructor(accountInfo: AccountInfo, source: String?) : this(
        AddBankRequestBankAccount(
            publicToken = accountInfo.publicToken,
            accountId = accountInfo.accountId
        ),
        source
    )

    data class AddBankRequestBankAccount(
        @Json(name = "publicToken") val publicToken: String,
        @Json(name = "accountId") val accountId: String
    )
}
