/*
 * Picks the postal code, held in the zip field, out of a profile state so its view is redrawn only
 * when it changes.
 */
package com.velrivex.invest.ui.profile

import io.reactivex.functions.Function

object PostalCodeSelector : Function<ProfileViewModel, String> {
    override fun apply(it: ProfileViewModel) = it.zip
}
