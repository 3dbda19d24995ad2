/*
 * Maps collection resources to InvestmentCollection domain models. A resource that lacks a
 * required field is dropped instead of failing the whole list.
 */
package com.velrivex.apipay.collection

import com.velrivex.apipay.currency.toCurrencyIcon
import com.velrivex.apipay.feed.card.toFeedAllocations
import com.velrivex.invest.domain.collections.InvestmentCollection

/**
 * mapNotNull skips entities whose toCollection returns null. With three entities where one lacks a
 * name, two collections are returned.
 */
fun List<CollectionEntity>.toCollections(): List<InvestmentCollection> {
    return mapNotNull {
        it.toCollection()
    }
}

/**
 * Returns null as soon as id, key, description, name, icons, allocations, minimum or the real
 * color is missing or fails to convert. publishedAt and allCurrencies may stay null.
 */
fun CollectionEntity.toCollection(): InvestmentCollection? {
    val id = id ?: return null
    val key = key ?: return null
    val description = description ?: return null
    val name = name ?: return null
    val icon = icons?.toCurrencyIcon() ?: return null
    val allocations = allocations?.toFeedAllocations() ?: return null
    val minimum = minimum?.toMoney() ?: return null
    val color = colors?.real ?: return null
    // Zero (or a missing acl) locks buying, as CurrencyAcl says.
    val canBuy = (acl?.buy ?: 0) != 0
    val publishedAt = publishedAt
    return InvestmentCollection(id,
                                key,
                                icon,
                                name,
                                color,
                                description,
                                allocations,
                                minimum,
                                canBuy,
                                publishedAt,
                                allCurrencies?.map { it.currencyCode })
}
