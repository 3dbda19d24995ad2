/*
 * Moshi-mapped flags saying whether deposit, withdraw and tickle verification are allowed.
 */
package com.velrivex.apipay.banks

import com.squareup.moshi.Json

data class ActionsEntity(
    @Json(name = "canDeposit") val canDeposit: Boolean,
    @Json(name = "canWithdraw") val canWithdraw: Boolean,
    @Json(name = "canVerifyTickle") val canVerifyTickle: Boolean
)
