/*
 * The JSON:API "stats_portfolio" resource. It carries only totalReturn, which defaults to
 * Money.NULL_OBJECT.
 */
package com.velrivex.invest.ws.stats

import com.velrivex.invest.domain.models.Money
import com.squareup.moshi.Json
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "stats_portfolio")
class PortfolioStatsEntity : Resource() {
    @Json(name = "total_return") var totalReturn: Money = Money.NULL_OBJECT
}
