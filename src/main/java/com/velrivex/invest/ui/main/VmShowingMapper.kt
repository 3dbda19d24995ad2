package com.velrivex.invest.ui.main

import io.reactivex.functions.Function

@Suppress("UNUSED_ANONYMOUS_PARAMETER", "ObjectLiteralToLambda")
object VmShowingMapper : Function<MainViewModel, Boolean> {
    /**
     * Returns the same flag as VmLoadingMapper, showStarterCollection().
     */
    override fun apply(mainState: MainViewModel) = mainState.showStarterCollection()
}
