/*
 * Converts market preferences between the Realm entity and the domain model, in both directions
 * and for lists, copying code, position and visibility field by field.
 */
package com.velrivex.invest.realm.config

import com.velrivex.invest.domain.model.MarketsPreference as MarketsPreference2

fun List<MarketsPreference>.toMarketsDomainList(): List<MarketsPreference2> {
    return this.map { it.toMarketsDomain() }
}

fun List<MarketsPreference2>.toMarketsPreferenceList(): List<MarketsPreference> {
    return this.map { MarketsPreference(it.code, it.position, it.isVisible) }
}

fun MarketsPreference.toMarketsDomain(): MarketsPreference2 {
    return MarketsPreference2(code, position, isVisible)
}
