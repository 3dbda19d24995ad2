/*
 * Emitted when the error dialog is dismissed; the reducer then clears the error.
 */
package com.velrivex.invest.ui.onboarding.terms

class ResetEvent: TermsAction()
