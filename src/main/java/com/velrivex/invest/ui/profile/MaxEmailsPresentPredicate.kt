/*
 * True only when a profile state carries a maximum email count, which guards the unwrapping cast
 * done by MaxEmailsUnwrapper.
 */
package com.velrivex.invest.ui.profile

import io.reactivex.functions.Predicate

object MaxEmailsPresentPredicate : Predicate<ProfileViewModel> {
    override fun test(it: ProfileViewModel) = it.maxEmails != null
}
