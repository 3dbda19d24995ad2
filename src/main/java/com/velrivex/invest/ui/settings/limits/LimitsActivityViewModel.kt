/*
 * Immutable screen state that holds the loaded limits and the currency used to display them.
 */
package com.velrivex.invest.ui.settings.limits

import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.limits.Limit
import com.velrivex.invest.domain.limits.LimitListItem

data class LimitsActivityViewModel(
    val limits: List<Limit> = emptyList(),
    val currency: Currency2? = null
) {

    fun getLimitUsages(): List<LimitListItem> {
        // Until a currency arrives, no rows are produced, even if limits are already loaded.
        if (currency == null) {
            return emptyList()
        }
        return limits.map { LimitListItem(it, currency) }
    }
}
