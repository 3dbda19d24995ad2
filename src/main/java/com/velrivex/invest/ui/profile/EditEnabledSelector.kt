/*
 * Reads hasPii from a profile state, which ProfileActivity uses to enable or disable the edit menu
 * item.
 */
package com.velrivex.invest.ui.profile

import io.reactivex.functions.Function

object EditEnabledSelector : Function<ProfileViewModel, Boolean> {
    override fun apply(it: ProfileViewModel) = it.hasPii
}
