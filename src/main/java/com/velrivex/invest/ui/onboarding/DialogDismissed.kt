package com.velrivex.invest.ui.onboarding

/**
 * Sent when the sign-out dialog is declined; clears showSignOutDialog.
 */
class DialogDismissed : OnboardingEvent()
