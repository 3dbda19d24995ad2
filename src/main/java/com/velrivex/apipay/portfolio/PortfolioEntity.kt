/*
 * JSON:API resource of type "portfolio". Both lists default to empty, so an attribute absent from
 * the response leaves an empty list rather than null.
 */
package com.velrivex.apipay.portfolio

import com.squareup.moshi.Json
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "portfolio")
internal class PortfolioEntity: Resource() {
    @Json(name = "costbases")
    var costBaseEntities: List<CostBaseEntity> = emptyList()

    @Json(name = "balances24h")
    var balancesEntities: List<Balance24hEntity> = emptyList()
}
