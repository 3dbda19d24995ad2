/*
 * Callback contract for rendering a ReceiveAddressSheet.
 */
package com.velrivex.invest.ui.receive

interface Listener {
    fun render(sheet: ReceiveAddressSheet)
}
