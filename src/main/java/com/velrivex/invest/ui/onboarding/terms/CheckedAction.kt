/*
 * Carries the checkbox's new state into the presenter's reducer.
 */
package com.velrivex.invest.ui.onboarding.terms

class CheckedAction(val checked: Boolean): TermsAction()
