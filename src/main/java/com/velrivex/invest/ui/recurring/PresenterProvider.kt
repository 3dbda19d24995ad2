/*
 * Asks the activity for a presenter under a fixed key, passing a lambda that builds one from the
 * given OrderManager, then casts the result.
 */
package com.velrivex.invest.ui.recurring

import com.velrivex.invest.domain.actions.OrderManager
import com.velrivex.invest.ui.BaseActivity

class PresenterProvider {

    fun createPresenter(activity: BaseActivity, orderManager: OrderManager): RecurringBuysPresenter {
        return activity.getPresenter("RecurringBuysPresenter") { RecurringBuysPresenter(orderManager) } as RecurringBuysPresenter
    }
}
