package com.velrivex.invest.ui.portfolio.cards

import com.velrivex.invest.domain.models.RecurringOrderItem

/**
 * A null list hides every row. The defaults give an empty card with no view-all link.
 */
data class UpcomingTransactionCardViewModel(val upcomingTransactions: List<RecurringOrderItem>? = emptyList(),
                                            val numOfRecurring: Int = 0) {
    // the card shows at most five upcoming rows
    val isViewAllVisible get() = numOfRecurring > 5
}
