/*
 * Describes a collection by its key, with a call to action, a nullable list of allocations and a
 * reassignable InvestmentCollection.
 */
package com.velrivex.invest.domain.feed

import com.velrivex.invest.domain.collections.InvestmentCollection

data class CollectionInfo (
        val key: String,
        val cta: Cta,
        val allocations: List<CollectionAllocation>?,
        var collection: InvestmentCollection? = null)
