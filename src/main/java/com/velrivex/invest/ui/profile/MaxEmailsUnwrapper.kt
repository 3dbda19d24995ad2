/*
 * Casts the maximum email count to Int; a null count would throw, so states are filtered by
 * MaxEmailsPresentPredicate first.
 */
package com.velrivex.invest.ui.profile

import io.reactivex.functions.Function

object MaxEmailsUnwrapper : Function<ProfileViewModel, Int> {
    override fun apply(it: ProfileViewModel): Int = it.maxEmails as Int
}
