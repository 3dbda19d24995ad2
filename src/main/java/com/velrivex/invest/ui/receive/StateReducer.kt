/*
 * Folds each event into a copied view model: AddressChangedEvent replaces the address,
 * PageChangedEvent replaces the page, and anything else returns the state unchanged. For example,
 * a state on page 1 plus PageChangedEvent(2) yields page 2 with the same address.
 */
package com.velrivex.invest.ui.receive

import io.reactivex.functions.BiFunction

internal object StateReducer : BiFunction<ReceiveAddressBottomSheetViewModel, Any, ReceiveAddressBottomSheetViewModel> {
    override fun apply(state: ReceiveAddressBottomSheetViewModel, event: Any): ReceiveAddressBottomSheetViewModel {
        return when (event) {
            is ReceiveEvent.AddressChangedEvent -> state.copy(address = event.address)
            is ReceiveEvent.PageChangedEvent -> state.copy(page = event.page)
            else -> state
        }
    }
}
