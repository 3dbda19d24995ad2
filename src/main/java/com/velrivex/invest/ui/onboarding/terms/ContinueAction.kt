/*
 * Marks a continue click, which the presenter maps to the terms-agreement effect.
 */
package com.velrivex.invest.ui.onboarding.terms

class ContinueAction: TermsAction()
