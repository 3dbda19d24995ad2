/*
 * Predicate passing a state only when its showBitcoinBonanza() returns true.
 */
package com.velrivex.invest.ui.main

import io.reactivex.functions.Predicate

@Suppress("ObjectLiteralToLambda")
object VmBitcoinFilter : Predicate<MainViewModel> {
    override fun test(mainState: MainViewModel) = mainState.showBitcoinBonanza()
}
