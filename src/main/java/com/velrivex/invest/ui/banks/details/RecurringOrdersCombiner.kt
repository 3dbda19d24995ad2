/*
 * Ignores the click value and returns the latest state's recurring orders tied to this account,
 * which choose the delete confirmation text.
 */
package com.velrivex.invest.ui.banks.details

import com.velrivex.invest.domain.models.RecurringOrder
import io.reactivex.functions.BiFunction

internal object RecurringOrdersCombiner : BiFunction<Unit, BankDetailsUiModel, List<RecurringOrder>> {
    override fun apply(t1: Unit, t2: BankDetailsUiModel): List<RecurringOrder> {
        return t2.associatedRecurringOrders
    }
}
