/*
 * Builds the verification presenter through the activity's presenter lookup under a fixed key,
 * passing a lambda that constructs it with the stored account id.
 */
package com.velrivex.invest.ui.banks.tickle

import com.velrivex.invest.domain.banks.BankEpics
import com.velrivex.invest.ui.BaseActivity

class VerifyBankPresenterFactory (private val bankAccountId: String) {

    fun createPresenter(activity: BaseActivity, bankManager: BankEpics): VerifyBankPresenter {
        return activity.getPresenter("VerifyBankPresenter", {
            VerifyBankPresenter(bankManager, bankAccountId)
        }) as VerifyBankPresenter
    }

}
