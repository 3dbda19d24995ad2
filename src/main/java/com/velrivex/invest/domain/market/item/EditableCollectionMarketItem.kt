/*
 * Collection row for the editable markets list; its item id is the collection key, and the
 * overridden preference is a constructor property, so data-class equality and copy include it.
 */
package com.velrivex.invest.domain.market.item

import com.velrivex.invest.domain.collections.InvestmentCollection
import com.velrivex.invest.domain.model.MarketsPreference

data class EditableCollectionMarketItem(
    val collection: InvestmentCollection,
    override val marketsPreference: MarketsPreference
) : EditableMarketItem(itemId = collection.collectionKey, marketsPreference)
