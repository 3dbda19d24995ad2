/*
 * Collects the order id, the selected frequency and the created recurring order into one Triple.
 * The id is null when there is no order, and the recurring order may also be null.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.domain.models.RecurringOrder
import com.velrivex.invest.ui.recurring.RecurringFrequency
import io.reactivex.functions.Function

object OrderSnapshotMapper : Function<BuyViewModel2, Triple<String?, RecurringFrequency, RecurringOrder?>> {
    override fun apply(viewModel: BuyViewModel2): Triple<String?, RecurringFrequency, RecurringOrder?> {
        return Triple(
            first = viewModel.order?.id,
            second = viewModel.selectedFrequency,
            third = viewModel.createdRecurringOrder
        )
    }
}
