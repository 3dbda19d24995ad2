/*
 * Gives bank tests one way to add an ACH bank through the app's repository before their own steps.
 */
package com.velrivex.invest.ui.banks

import com.velrivex.invest.appComponent
import com.velrivex.invest.domain.banks.AddAchBankAction
import com.velrivex.invest.domain.banks.VerificationResult
import io.reactivex.Flowable
import org.robolectric.RuntimeEnvironment

/** What the bank tests share: a bank added as J40 adds it. */
object Banks {

    /** An ACH bank added through the app's own repository, unverified until its micro-deposits are entered. */
    fun addAch() {
        // blockingFirst waits for the first VerificationResult.Success, so addAch returns only
        // after the add succeeds.
        Flowable.just(AddAchBankAction("021000021", "000123456789"))
                .compose(RuntimeEnvironment.getApplication().appComponent().getBankAccountRepository().addAchBankAccountEpic)
                .filter { it is VerificationResult.Success }.blockingFirst()
    }
}
