/*
 * Lets through only view models with a non-null address, so the pager subscription can read it.
 */
package com.velrivex.invest.ui.receive

import io.reactivex.functions.Predicate

internal object AddressAvailableFilter : Predicate<ReceiveAddressBottomSheetViewModel> {
    override fun test(it: ReceiveAddressBottomSheetViewModel) = it.address != null
}
