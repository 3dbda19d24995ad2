/*
 * A click listener for the orders-disabled dialog's positive button. A click finishes the activity
 * held by the given DisabledDialogConsumer.
 */
package com.velrivex.invest.ui.buy

import android.view.View
import com.velrivex.invest.domain.currency2.Currency as Currency2

class DisabledDialogButtonListener(
    private val currency: Currency2,
    private val consumer: DisabledDialogConsumer,
    private val viewModel: BuyViewModel2
) : View.OnClickListener {
    override fun onClick(view: View) {
        consumer.activity.finish()
    }
}
