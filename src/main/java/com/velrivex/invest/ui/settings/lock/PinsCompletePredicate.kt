/*
 * Lets through a filter only those states in which both PINs hold four characters.
 */
package com.velrivex.invest.ui.settings.lock

import io.reactivex.functions.Predicate

object PinsCompletePredicate : Predicate<SetPinViewModel> {
    override fun test(vm: SetPinViewModel): Boolean = vm.isTentativeComplete && vm.isVerifyComplete
}
