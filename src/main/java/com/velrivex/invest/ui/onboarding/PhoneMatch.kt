/*
 * Event whose arrival sets PHONE_MATCH and starts a sign-out.
 */
package com.velrivex.invest.ui.onboarding

data class PhoneMatch(
        val title: String,
        val detail: String,
        val phone: String,
        val mfaBypassToken: String) : OnboardingEvent()
