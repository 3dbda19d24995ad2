/*
 * Intent that clears any stored submit error without touching the form fields.
 */
package com.velrivex.invest.ui.onboarding.address

class ResetIntent : OnboardingIntent()
