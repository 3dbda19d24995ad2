/*
 * Base of the markets list rows; the item id stays private to this class.
 */
package com.velrivex.invest.domain.market.item

import com.velrivex.invest.domain.model.MarketsPreference

sealed class MarketItem(private val itemId: String, open val marketPref: MarketsPreference)
