/*
 * Passes only states on page 2, the copy-success page, to trigger the delayed dismiss.
 */
package com.velrivex.invest.ui.receive

import io.reactivex.functions.Predicate

internal object SuccessPageFilter : Predicate<ReceiveAddressBottomSheetViewModel> {
    override fun test(it: ReceiveAddressBottomSheetViewModel) = 2 == it.page
}
