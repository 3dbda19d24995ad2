/*
 * Turns each reconnect click into a new RelinkClickedEvent for the merged UI event stream.
 */
package com.velrivex.invest.ui.banks.details

import io.reactivex.functions.Function

internal object RelinkClickMapper : Function<Unit, BankDetailsActivity.RelinkClickedEvent> {
    override fun apply(it: Unit): BankDetailsActivity.RelinkClickedEvent {
        return BankDetailsActivity.RelinkClickedEvent()
    }
}
