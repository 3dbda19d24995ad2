/*
 * Coin row for the editable markets list; its item id is the coin's currency code, and it carries
 * the coin's markets preference.
 */
package com.velrivex.invest.domain.market.item

import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.model.MarketsPreference

data class EditableCoinMarketItem(val currency: Currency2, override val marketsPreference: MarketsPreference) :
    EditableMarketItem(itemId = currency.code, marketsPreference)
