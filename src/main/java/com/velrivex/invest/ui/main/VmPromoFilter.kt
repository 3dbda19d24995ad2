/*
 * Predicate passing a state only when both recurring promo flags are exactly true; null fails.
 */
package com.velrivex.invest.ui.main

import io.reactivex.functions.Predicate

@Suppress("ObjectLiteralToLambda")
object VmPromoFilter : Predicate<MainViewModel> {
    override fun test(mainState: MainViewModel) = mainState.isRecurringPromoEnabled == true && mainState.isRecurringPromoAvailable == true
}
