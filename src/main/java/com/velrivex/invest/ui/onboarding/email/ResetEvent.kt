/*
 * The reducer handles this event by clearing the stored resend error.
 */
package com.velrivex.invest.ui.onboarding.email

class ResetEvent : VerifyEmailEvent() {
}
