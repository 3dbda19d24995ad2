/*
 * Selects the page number, which keys the distinct pager updates.
 */
package com.velrivex.invest.ui.receive

import io.reactivex.functions.Function

internal object PageNumberMapper : Function<ReceiveAddressBottomSheetViewModel, Int> {
    override fun apply(vm: ReceiveAddressBottomSheetViewModel) = vm.page
}
