/*
 * Builds the details presenter for one account through the activity's keyed getPresenter.
 */
package com.velrivex.invest.ui.banks.details

import com.velrivex.invest.domain.banks.BankEpics
import com.velrivex.invest.ui.BaseActivity

class BankDetailsPresenterProvider(private val bankAccountId: String) {

  fun createPresenter(activity: BaseActivity, bankManager: BankEpics): BankDetailsPresenter {
    return activity.getPresenter("BankDetailsPresenter") {
      // The cast fails if the key holds some other type.
      BankDetailsPresenter(bankManager, bankAccountId)
    } as BankDetailsPresenter
  }

}
