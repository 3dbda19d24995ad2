/*
 * Builds a JSON request body that nests an account id and a token under the fiatAccount key.
 */
package com.velrivex.apipay.banks

import com.velrivex.invest.domain.banks.actions.AccountInfo
import com.squareup.moshi.Json

data class RelinkBankRequest(
    @Json(name = "fiatAccount") val fiatAccount: RelinkBankRequestFiatAccount
) {
    /**
     * Copies accountInfo.publicToken into accessToken, so the token is sent under access_token_v2.
     */
    constructor(accountInfo: AccountInfo) : this(
        RelinkBankRequestFiatAccount(
            accountInfo.accountId,
            accountInfo.publicToken
        )
    )

    data class RelinkBankRequestFiatAccount(
        @Json(name = "id")
        val id: String,
        @Json(name = "access_token_v2")
        val accessToken: String
    )
}
