/*
 * Closed set of terms-screen events that the view emits into the presenter.
 */
package com.velrivex.invest.ui.onboarding.terms

import com.velrivex.invest.mvi.UiEvent

sealed class TermsAction: UiEvent
