/*
 * Maps a state to showStarterCollection(), which MainActivity uses as its distinctUntilChanged
 * key.
 */
package com.velrivex.invest.ui.main

import io.reactivex.functions.Function

@Suppress("UNUSED_ANONYMOUS_PARAMETER", "ObjectLiteralToLambda")
object VmLoadingMapper : Function<MainViewModel, Boolean> {
    override fun apply(mainState: MainViewModel) = mainState.showStarterCollection()
}
