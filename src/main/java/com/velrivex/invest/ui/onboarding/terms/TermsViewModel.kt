/*
 * Immutable screen state reduced by TermsPresenter. isContinueEnabled and isIdle are recomputed
 * from checked and inProgress on every read.
 */
package com.velrivex.invest.ui.onboarding.terms

import com.velrivex.invest.domain.customers.AgreeToTermsError

data class TermsViewModel(
    val checked: Boolean = false,
    val inProgress: Boolean = false,
    val success: Boolean = false,
    val error: AgreeToTermsError? = null
) {

    private var ready = true

    val isContinueEnabled
        get() = checked && !inProgress

    val isIdle
        get() = !inProgress
}
