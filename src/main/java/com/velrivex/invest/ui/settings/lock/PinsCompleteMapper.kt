/*
 * Maps a state to whether both the tentative and verify PINs hold four characters.
 */
package com.velrivex.invest.ui.settings.lock

import io.reactivex.functions.Function

object PinsCompleteMapper : Function<SetPinViewModel, Boolean> {
    override fun apply(vm: SetPinViewModel): Boolean = vm.isTentativeComplete && vm.isVerifyComplete
}
