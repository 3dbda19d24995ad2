/*
 * Request body for a fiat account update; the service sets only nickname.
 */
package com.velrivex.apipay.banks

data class UpdateBankRequest(
    val expirationDate: String? = null,
    val cvv: String? = null,
    val isDefault: Boolean? = null,
    val nickname: String
)
