/*
 * Builds the Moshi JSON body for a withdrawal, nesting the fiat account id and quote under
 * "withdrawal" with an optional "mfaPin" beside them.
 */
package com.velrivex.apipay.transfer

import com.squareup.moshi.Json

data class WithdrawRequest(
        @Json(name = "withdrawal")
        val deposit: WithdrawRequestWithdraw,
        @Json(name = "mfaPin")
        val mfaToken: String? = null
) {
        data class WithdrawRequestWithdraw(
                @Json(name = "fiatAccountId")
                val fiatAccountId: String,
                @Json(name = "quote")
                val quote: TransferQuoteEntity
        )

        /**
         * Lets callers pass the account id and quote flat; the nested object is built here.
         */
        constructor(fiatAccountId: String,
                    quote: TransferQuoteEntity,
                    mfaToken: String? = null): this(
                WithdrawRequestWithdraw(fiatAccountId, quote),
                mfaToken)
}
