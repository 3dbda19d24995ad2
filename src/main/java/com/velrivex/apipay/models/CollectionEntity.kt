/*
 * Moshi reads each property from the JSON key named in its @Json annotation, and reads allocations
 * as a list of entities.
 */
package com.velrivex.apipay.models

import com.squareup.moshi.Json

/**
 * A collection inside a feed card: its key, call to action and allocations, each null when the
 * JSON omits it.
 */
class CollectionEntity {
    @Json(name = "key") var key: String? = null
    @Json(name = "cta") var cta: CtaEntity? = null
    @Json(name = "allocations") var allocations: List<CollectionAllocationEntity>? = null
}
