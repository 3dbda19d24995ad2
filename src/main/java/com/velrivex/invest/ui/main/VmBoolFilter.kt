/*
 * Maps a state to hasSettingsBadge(), the flag MainActivity uses for the navigation badge.
 */
package com.velrivex.invest.ui.main

import io.reactivex.functions.Function

@Suppress("UNUSED_ANONYMOUS_PARAMETER", "ObjectLiteralToLambda")
object VmBoolFilter : Function<MainViewModel, Boolean> {
    override fun apply(mainState: MainViewModel) = mainState.hasSettingsBadge()
}
