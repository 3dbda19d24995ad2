/*
 * The JSON:API "stats_balance" resource. Its snake_case attributes fill currency, totalReturn and
 * costBasis. Missing attributes keep the empty-string or Money.NULL_OBJECT defaults.
 */
package com.velrivex.invest.ws.stats

import com.velrivex.invest.domain.models.Money
import com.squareup.moshi.Json
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "stats_balance")
class BalanceStatsEntity : Resource() {
    @Json(name = "currency") var currency: String = ""
    @Json(name = "total_return") var totalReturn: Money = Money.NULL_OBJECT
    @Json(name = "cost_basis") var costBasis: Money = Money.NULL_OBJECT
}
