/*
 * Supplies the address as the QR code content; it throws on a null address unless a filter runs
 * first.
 */
package com.velrivex.invest.ui.receive

import io.reactivex.functions.Function

internal object QrContentMapper : Function<ReceiveAddressBottomSheetViewModel, String> {
    override fun apply(it: ReceiveAddressBottomSheetViewModel): String = it.address!!
}
