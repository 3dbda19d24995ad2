/*
 * Declares a field-less confirm event derived from VerifyEmailEvent.
 */
package com.velrivex.invest.ui.onboarding.email

class ConfirmAction : VerifyEmailEvent()
