/*
 * Collection row for the markets list; its item id is the collection key, and it carries the
 * collection's markets preference.
 */
package com.velrivex.invest.domain.market.item

import com.velrivex.invest.domain.collections.InvestmentCollection
import com.velrivex.invest.domain.model.MarketsPreference

data class MarketCollectionItem(
    val collection: InvestmentCollection,
    override val marketPref: MarketsPreference
) : MarketItem(itemId = collection.collectionKey, marketPref)
