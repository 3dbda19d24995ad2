/*
 * Predicate that accepts every onboarding state, so filtering with it removes nothing.
 */
package com.velrivex.invest.ui.onboarding.events

import io.reactivex.functions.Predicate

internal object PassThroughFilter : Predicate<L1ViewModel> {
    override fun test(it: L1ViewModel) = true
}
