/*
 * JSON:API resource of type transaction whose attributes Moshi binds by their @Json keys, some of
 * which differ from the property names; every attribute is nullable, and toServiceTransaction
 * decides which ones a usable transaction needs.
 */
package com.velrivex.apipay.orders

import com.velrivex.apipay.models.ExchangeRateEntity
import com.velrivex.apipay.models.MoneyEntity
import com.velrivex.apipay.models.ProfileEntity
import com.velrivex.apipay.transaction.Info
import com.velrivex.invest.domain.transactions.model.TransactionStatus
import com.squareup.moshi.Json

import java.util.Date

import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "transaction")
class JsonApiTransactionEntity : Resource() {
  /**
   * Read from feeAmount; conversion returns null without it.
   */
  @Json(name = "feeAmount") var fees: MoneyEntity? = null
  @Json(name = "fiatAccountDescription") var accountDescription: String? = null
  @Json(name = "info") var info: Info? = null
  @Json(name = "createDate") var createDate: Date? = null
  @Json(name = "fiatCompleteDate") var fiatCompleteDate: Date? = null
  @Json(name = "fromAmount") var fromAmount: MoneyEntity? = null
  @Json(name = "activity") var activity: String? = null
  @Json(name = "recurringOrderId") var recurringOrderId: String? = null
  @Json(name = "toAmount") var toAmount: MoneyEntity? = null
  @Json(name = "updateDate") var updateDate: Date? = null
  /**
   * Read from activityState, not state; a missing value makes conversion return null.
   */
  @Json(name = "activityState") var state: TransactionStatus? = null
  @Json(name = "exchangeRate") var exchangeRate: ExchangeRateEntity? = null

  /**
   * These four are optional in conversion and pass through as null when absent.
   */
  @Json(name = "receivedAmount") var receivedAmount: MoneyEntity? = null
  @Json(name = "activityMethod") var activityMethod: String? = null
  @Json(name = "otherCustomer") var otherCustomer: ProfileEntity? = null
  @Json(name = "sendAddressDescription") var sendAddressDescription: String? = null
}
