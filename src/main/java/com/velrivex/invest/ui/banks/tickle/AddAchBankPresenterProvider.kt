/*
 * Asks the activity for the presenter stored under the key "AddAchBankPresenter", passing a
 * factory that builds one from bankManager, and casts the result.
 */
package com.velrivex.invest.ui.banks.tickle

import com.velrivex.invest.domain.banks.BankEpics
import com.velrivex.invest.ui.BaseActivity

class AddAchBankPresenterProvider {

    fun createPresenter(activity: BaseActivity, bankManager: BankEpics): AddAchBankPresenter {
        return activity.getPresenter("AddAchBankPresenter") { AddAchBankPresenter(bankManager) } as AddAchBankPresenter
    }
}
