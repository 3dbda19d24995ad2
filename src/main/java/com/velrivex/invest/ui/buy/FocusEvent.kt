/*
 * Groups focus buy events: gained, lost, and an amount change that carries Money plus a currency
 * code.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.domain.models.Money

sealed class FocusEvent : BuyEvent() {
    class Gained : FocusEvent()
    class Lost : FocusEvent()
    data class FocusAmountChanged(val amount : Money, val cryptoCurrencyCode: String) : FocusEvent()
}
