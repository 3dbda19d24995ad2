/*
 * Immutable state of the verification screen, holding the entered amount text, save progress and
 * outcome, and server-supplied account data.
 */
package com.velrivex.invest.ui.banks.tickle

import com.velrivex.invest.domain.banks.actions.BankLinkResult
import com.velrivex.invest.domain.banks.actions.FetchFailed

data class VerifyBankViewModel(val amount1: String = "",
                               val amount2: String = "",

                               val saveInProgress: Boolean = false,
                               val saveError: BankLinkResult.LinkError? = null,
                               val saveSuccess: Boolean = false,

                               // Data elements from the server
                               val verificationAttemptsRemaining: Int? = null,
                               val canVerifyTickle: Boolean? = null,
                               val fetchBankError: FetchFailed? = null) {


    /**
     * Valid only when both amounts are exactly two characters, at least one attempt remains, and
     * the server reported verification as possible (null counts as no); for example, "5" fails the
     * length check.
     */
    val isValid: Boolean
        get() = amount1.length == 2 && amount2.length == 2 &&
                hasAttemptsRemaining &&
                canVerifyTickle == true

    val hasAttemptsRemaining
        get() = verificationAttemptsRemaining != null && verificationAttemptsRemaining > 0

}
