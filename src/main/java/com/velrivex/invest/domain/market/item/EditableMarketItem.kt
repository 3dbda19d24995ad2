/*
 * Base of the editable markets rows; each row holds a string id and a markets preference.
 */
package com.velrivex.invest.domain.market.item

import com.velrivex.invest.domain.model.MarketsPreference

sealed class EditableMarketItem(val itemId: String, open val marketsPreference: MarketsPreference) : Marketable
