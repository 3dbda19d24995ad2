package com.velrivex.invest.ui.main

import io.reactivex.functions.Function

@Suppress("UNUSED_ANONYMOUS_PARAMETER", "ObjectLiteralToLambda")
object VmShowingMapper : Function<MainState, Boolean> {
    /**
     * Returns the same flag as VmLoadingMapper, isStarterCollectionVisible.
     */
    override fun apply(mainState: MainState) = mainState.isStarterCollectionVisible
}
