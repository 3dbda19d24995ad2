/*
 * Gets the details presenter from the activity's getPresenter under a fixed key, passing a factory
 * lambda. The result is cast, so any other type returned for that key throws ClassCastException.
 */
package com.velrivex.invest.ui.recurring

import com.velrivex.invest.domain.actions.OrderManager
import com.velrivex.invest.domain.banks.BankEpics
import com.velrivex.invest.ui.BaseActivity

class RecurringBuyDetailsPresenterProvider(private val recurringOrderId: String) {
    fun createPresenter(
        activity: BaseActivity,
        orderManager: OrderManager,
        bankManager: BankEpics,
    ) = activity.getPresenter("RecurringBuyDetailsPresenter") {
        RecurringBuyDetailsPresenter(recurringOrderId, orderManager, bankManager)
    } as RecurringBuyDetailsPresenter
}
