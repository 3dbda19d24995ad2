/*
 * Extracts the address text for display; it throws unless a non-null address filter runs first.
 */
package com.velrivex.invest.ui.receive

import io.reactivex.functions.Function

internal object AddressTextMapper : Function<ReceiveAddressBottomSheetViewModel, String> {
    override fun apply(it: ReceiveAddressBottomSheetViewModel): String = it.address!!
}
