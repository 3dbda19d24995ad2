/*
 * Contract for supplying dependencies into an EmailVerificationView.
 */
package com.velrivex.invest.ui.onboarding.email

interface EmailVerificationInjector {

    fun inject(view: EmailVerificationView)
}
