/*
 * Describes a JSON:API resource of type "transaction" that IOTransactionSocket reads from socket
 * payloads and maps to ServiceTransaction. Fields are mutable with defaults so the resource
 * adapter can fill whichever attributes a payload contains.
 */
package com.velrivex.invest.ws.transactions

import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.transactions.model.TransactionStatus
import com.squareup.moshi.Json
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource
import java.util.Date

@JsonApi(type = "transaction")
class TransactionEntity : Resource() {

    /**
     * An entity left with a null creation or update date is dropped during conversion.
     */
    @Json(name = "createDate")
    var createDate: Date? = null

    @Json(name = "updateDate")
    var updateDate: Date? = null

    @Json(name = "fiatCompleteDate")
    var fiatCompleteDate: Date? = null

    @Json(name = "activityState")
    var status = TransactionStatus.UNKNOWN

    /**
     * The non-null Money default lets conversion read the currency without a null check.
     */
    @Json(name = "feeAmount")
    var feeAmount : Money = Money.NULL_OBJECT

    @Json(name = "fromAmount")
    var fromAmount: Money = Money.NULL_OBJECT

    @Json(name = "toAmount")
    var toAmount : Money = Money.NULL_OBJECT

    @Json(name = "activity")
    var activity= ""

    @Json(name = "exchangeRate")
    var exchangeRate : ExchangeRate? = null

    @Json(name = "fiatAccountDescription")
    var accountDescription: String? = null

    @Json(name = "info")
    var info: Info? = null

    @Json(name = "recurringOrderId")
    var recurringOrderId: String? = null

    @Json(name = "otherCustomer")
    var otherCustomer : ProfileEntity? = null

    @Json(name = "activityMethod")
    var activityMethod : String? = null

    /**
     * Nullable, yet it defaults to Money.NULL_OBJECT rather than null when absent.
     */
    @Json(name = "receivedAmount")
    var receivedAmount : Money? = Money.NULL_OBJECT

    @Json(name = "sendAddressDescription")
    var sendAddressDescription : String? = null
}
