/*
 * Asks the activity for the presenter stored under the key "AddCardViewPresenter", passing a
 * lambda that builds one from the card store and the customer flow.
 */
package com.velrivex.invest.ui.card.addcard

import com.velrivex.invest.domain.customers.CustomerManager
import com.velrivex.invest.domain.rates.CardStore
import com.velrivex.invest.ui.BaseActivity

class AddCardPresenterFactory {
  fun createPresenter(activity: BaseActivity,
      cardManager: CardStore, customerManager: CustomerManager): AddCardViewPresenter {
    return activity.getPresenter("AddCardViewPresenter") {
      AddCardViewPresenter(cardManager, customerManager.loadCustomer())
    } as AddCardViewPresenter
  }
}
