/*
 * Picks the state code out of a profile state; ProfileActivity turns it into a district name
 * before display.
 */
package com.velrivex.invest.ui.profile

import io.reactivex.functions.Function

object StateSelector : Function<ProfileViewModel, String> {
    override fun apply(it: ProfileViewModel) = it.state
}
