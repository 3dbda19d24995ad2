/*
 * Asks the activity for the presenter under the fixed key "LinkBankPresenter", with a lambda that
 * builds one using this factory's fromCard.
 */
package com.velrivex.invest.ui.banks.plaid

import com.velrivex.invest.domain.banks.BankEpics
import com.velrivex.invest.ui.BaseActivity

class LinkBankPresenterFactory(
        val fromCard: Boolean) {

    fun createPresenter(activity: BaseActivity, bankManager: BankEpics): LinkBankPresenter {
        return activity.getPresenter("LinkBankPresenter") { LinkBankPresenter(bankManager, fromCard) } as LinkBankPresenter
    }
}
