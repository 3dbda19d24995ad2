/*
 * Keeps only view models with an address, which are the source for share intents.
 */
package com.velrivex.invest.ui.receive

import io.reactivex.functions.Predicate

internal object ShareIntentAddressFilter : Predicate<ReceiveAddressBottomSheetViewModel> {
    override fun test(it: ReceiveAddressBottomSheetViewModel) = it.address != null
}
