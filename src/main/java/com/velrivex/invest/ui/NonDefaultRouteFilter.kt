/*
 * RxJava predicate that observeRoute uses to drop routes equal to a new DefaultSection.
 */
package com.velrivex.invest.ui

import io.reactivex.functions.Predicate

object NonDefaultRouteFilter : Predicate<ScreenRoute> {
    override fun test(route: ScreenRoute): Boolean = isNonDefault(route)

    fun isNonDefault(route: ScreenRoute): Boolean = route != DefaultSection()
}
