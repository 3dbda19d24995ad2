/*
 * Moshi model of one transfer job as the API reports it, with its status, dates, source and target
 * amounts, fees, rate and optional extra details. Several Kotlin names differ from their JSON
 * keys, so the @Json names are what must match the server's fields. toServiceTransaction in
 * JobExtensions turns it into a domain transaction.
 */
package com.velrivex.apipay.transfer

import com.velrivex.apipay.models.ExchangeRateEntity
import com.velrivex.apipay.models.MoneyEntity
import com.velrivex.apipay.models.ProfileEntity
import com.velrivex.invest.domain.transactions.model.TransactionStatus
import com.squareup.moshi.Json

import java.util.Date

/**
 * createDate and updateDate are nullable here, but toServiceTransaction drops a job that lacks
 * either one instead of converting it.
 */
data class JobEntity(
    @Json(name = "id") val id: String,
    @Json(name = "activity") val activity: String,
    @Json(name = "activityState") val state: TransactionStatus,
    @Json(name = "createDate") val createDate: Date?,
    @Json(name = "updateDate") val updateDate: Date?,
    @Json(name = "fiatCompleteDate") val fiatCompleteDate: Date?,
    @Json(name = "fromAmount") val fromAmount: MoneyEntity,
    @Json(name = "toAmount") val toAmount: MoneyEntity,
    @Json(name = "feeAmount") val fees: MoneyEntity,
    @Json(name = "exchangeRate") val exchangeRate: ExchangeRateEntity?,
    @Json(name = "fiatAccountDescription") val accountDescription: String?,
    @Json(name = "info") val info: Info? = null,
    @Json(name = "recurringOrderId") val recurringOrderId: String? = null,
    @Json(name = "otherCustomer") val otherCustomer: ProfileEntity? = null,
    @Json(name = "activityMethod") val activityMethod: String? = null,
    @Json(name = "receivedAmount") val receivedAmount: MoneyEntity? = null,
    @Json(name = "sendAddressDescription") val sendAddressDescription: String? = null
)
