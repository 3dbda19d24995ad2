/*
 * A dismiss listener for the orders-disabled dialog. Any dismissal finishes the activity of the
 * given DisabledDialogConsumer.
 */
package com.velrivex.invest.ui.buy

import android.content.DialogInterface

class DisabledDialogDismissListener (
    private val dialogView: OrdersDisabledView,
    private val consumer: DisabledDialogConsumer,
    private val viewModel: BuyViewModel2
) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        consumer.activity.finish()
    }
}
