/*
 * Picks the first name out of a profile state so its view is redrawn only when it changes.
 */
package com.velrivex.invest.ui.profile

import io.reactivex.functions.Function

object FirstNameSelector : Function<ProfileViewModel, String> {
    override fun apply(it: ProfileViewModel) = it.firstName
}
