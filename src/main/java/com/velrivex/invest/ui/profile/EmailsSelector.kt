/*
 * Returns the emails of a profile state, used as the key that decides when the email list counts
 * as changed.
 */
package com.velrivex.invest.ui.profile

import com.velrivex.invest.domain.customers.EmailIdentity
import io.reactivex.functions.Function

object EmailsSelector : Function<ProfileViewModel, List<EmailIdentity>> {
    override fun apply(vm: ProfileViewModel) = vm.emails
}
