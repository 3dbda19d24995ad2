/*
 * Verify-email state whose derived flags choose between three outcomes: still verifying, verified
 * and needing onboarding, or verified and done.
 */
package com.velrivex.invest.ui.onboarding.email

import com.velrivex.invest.domain.customers.SignInError

data class VerifyEmailViewModel(
    val verifyInProgress: Boolean = false,
    val verifyError: SignInError? = null,
    val verifySuccess: Boolean = false,
    val requiresOnboarding: Boolean? = null
) {
    /**
     * This stays true after success until the onboarding flag arrives. For example,
     * verifySuccess=true with requiresOnboarding=null still counts as verifying.
     */
    val isVerifying: Boolean get() = verifyInProgress || (verifySuccess && requiresOnboarding == null)
    val isVerifiedAndRequiresOnboarding
        get() = requiresOnboarding != null && verifySuccess && requiresOnboarding == true
    val isVerifiedAndNotRequiresOnboarding
        get() = requiresOnboarding != null && verifySuccess && requiresOnboarding == false
}
