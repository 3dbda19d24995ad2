/*
 * Holds the sheet's currency and builds a ReceivePresenter from it and the given customer manager.
 */
package com.velrivex.invest.ui.receive

import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.customers.CustomerManager
import com.velrivex.invest.ui.BaseActivity

internal class ReceivePresenterFactory(private val currency: Currency2) {
    fun createPresenter(activity: BaseActivity, customerManager: CustomerManager): ReceivePresenter {
        return ReceivePresenter(customerManager, currency)
    }
}
