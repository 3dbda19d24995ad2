/*
 * Returns the possibly null Facebook identity, the key by which ProfileActivity decides when to
 * show or hide the Facebook card.
 */
package com.velrivex.invest.ui.profile

import com.velrivex.invest.domain.identity.FacebookIdentity
import io.reactivex.functions.Function

object FacebookSelector : Function<ProfileViewModel, FacebookIdentity?> {
    override fun apply(vm: ProfileViewModel) = vm.facebookIdentity
}
