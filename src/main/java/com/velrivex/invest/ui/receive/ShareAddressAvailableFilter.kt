/*
 * Keeps only view models with an address before the address text is shown.
 */
package com.velrivex.invest.ui.receive

import io.reactivex.functions.Predicate

internal object ShareAddressAvailableFilter : Predicate<ReceiveAddressBottomSheetViewModel> {
    override fun test(it: ReceiveAddressBottomSheetViewModel) = it.address != null
}
