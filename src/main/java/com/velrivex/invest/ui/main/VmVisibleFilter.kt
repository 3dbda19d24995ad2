/*
 * Passes a state when isRecurringPopupVisible holds; MainActivity then shows the recurring-buy
 * popup.
 */
package com.velrivex.invest.ui.main

import io.reactivex.functions.Predicate

@Suppress("ObjectLiteralToLambda")
object VmVisibleFilter : Predicate<MainViewModel> {
    override fun test(mainState: MainViewModel) = mainState.isRecurringPopupVisible
}
