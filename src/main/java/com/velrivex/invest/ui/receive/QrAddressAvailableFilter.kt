/*
 * Keeps only view models with a non-null address before the QR content is derived.
 */
package com.velrivex.invest.ui.receive

import io.reactivex.functions.Predicate

internal object QrAddressAvailableFilter : Predicate<ReceiveAddressBottomSheetViewModel> {
    override fun test(it: ReceiveAddressBottomSheetViewModel) = it.address != null
}
