/*
 * Moshi account model holding a numeric id and its currency balances.
 */
package com.velrivex.apipay.models

import com.squareup.moshi.Json

data class AccountEntity(@Json(name = "id") val id: Long,
                         @Json(name = "balances") val balances: List<BalanceEntity>)
