/*
 * Returns the emails of a profile state; ProfileActivity maps each state to this list before
 * handing it to the email adapter.
 */
package com.velrivex.invest.ui.profile

import com.velrivex.invest.domain.customers.EmailIdentity
import io.reactivex.functions.Function

object EmailListSelector : Function<ProfileViewModel, List<EmailIdentity>> {
    override fun apply(it: ProfileViewModel) = it.emails
}
