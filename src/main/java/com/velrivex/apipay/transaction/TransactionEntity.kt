/*
 * Holds one transaction record read from JSON by Moshi, with each property tied to its JSON key by
 * @Json, several under other names (activityState becomes state, feeAmount becomes fees,
 * fiatAccountDescription becomes accountDescription). The state string is turned into a
 * TransactionStatus by TransactionStatusAdapter once that adapter is registered with Moshi.
 */
package com.velrivex.apipay.transaction

import com.velrivex.apipay.models.ExchangeRateEntity
import com.velrivex.apipay.models.MoneyEntity
import com.velrivex.apipay.models.ProfileEntity
import com.velrivex.invest.domain.transactions.model.TransactionStatus
import com.squareup.moshi.Json
import java.util.Date

/**
 * info, recurringOrderId, receivedAmount and sendAddressDescription default to null when the key
 * is absent; info and recurringOrderId are var, so they can still be set after decoding.
 */
data class TransactionEntity(
    @Json(name = "id")
    val id: String,
    @Json(name = "activity")
    val activity: String,

    @Json(name = "activityState")
    val state: TransactionStatus,
    @Json(name = "createDate")
    val createDate: Date?,
    @Json(name = "updateDate")
    val updateDate: Date?,
    @Json(name = "fiatCompleteDate")
    val fiatCompleteDate: Date?,
    @Json(name = "fromAmount")
    val fromAmount: MoneyEntity,
    @Json(name = "toAmount")
    val toAmount: MoneyEntity,
    @Json(name = "feeAmount")
    val fees: MoneyEntity,
    @Json(name = "exchangeRate")
    val exchangeRate: ExchangeRateEntity?,
    @Json(name = "fiatAccountDescription")
    val accountDescription: String?,

    // Non-required fields
    @Json(name = "info")
    var info: Info? = null,
    @Json(name = "recurringOrderId")
    var recurringOrderId: String? = null,

    @Json(name = "otherCustomer")
    val otherCustomer: ProfileEntity?,

    @Json(name = "activityMethod")
    val activityMethod: String?,

    @Json(name = "receivedAmount")
    val receivedAmount: MoneyEntity? = null,

    @Json(name = "sendAddressDescription")
    val sendAddressDescription: String? = null
)
