/*
 * Immutable state for a receive-address sheet: currency, page, optional address.
 */
package com.velrivex.invest.ui.receive

import com.velrivex.invest.domain.currency2.Currency

data class ReceiveAddressBottomSheetViewModel(
        val currency: Currency,
        val page: Int = 0,
        val address: String? = null
)
