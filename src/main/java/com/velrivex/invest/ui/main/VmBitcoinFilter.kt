package com.velrivex.invest.ui.main

import io.reactivex.functions.Predicate

@Suppress("ObjectLiteralToLambda")
object VmBitcoinFilter : Predicate<MainState> {
    /**
     * Passes only states whose bonanza popup flag is true.
     */
    override fun test(mainState: MainState) = mainState.isBonanzaVisible
}
