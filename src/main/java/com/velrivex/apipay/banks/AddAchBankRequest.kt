/*
 * JSON body for adding a bank by routing and account number, nested under fiatAccount with an
 * optional source.
 */
package com.velrivex.apipay.banks

import com.squareup.moshi.Json

data class AddAchBankRequest(
    @Json(name = "fiatAccount") val bankAccount: AddAchBankRequestBankAccount,
    @Json(name = "source") val source: String?
) {
    /**
     * The convenience constructor always sets accountType to checking, and the routing number is
     * written under the key rtn.
     */
    constructor(routingNumber: String, accountNumber: String, source: String?) : this(
        AddAchBankRequestBankAccount(
            accountNumber = accountNumber,
            accountType = "checking",
            routingNumber = routingNumber
        ),
        source
    )

    data class AddAchBankRequestBankAccount(
        @Json(name = "accountNumber") val accountNumber: String,
        @Json(name = "accountType") val accountType: String,
        @Json(name = "rtn") val routingNumber: String
    )
}
