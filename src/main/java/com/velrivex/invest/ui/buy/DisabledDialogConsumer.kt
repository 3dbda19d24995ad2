/*
 * Builds the orders-disabled bottom sheet for a BuyViewModel2. An OrdersDisabledView gets
 * instruction text chosen from the order side and the selected frequency. Its positive button and
 * the dialog's dismissal both finish the activity, through listeners that hold this consumer. The
 * finished dialog is stored on the activity in ordersDisabledDialog.
 */
package com.velrivex.invest.ui.buy

import android.support.design.widget.BottomSheetDialog
import com.velrivex.invest.R
import com.velrivex.invest.domain.models.OrderSide
import com.velrivex.invest.makeBottomSheetTransparent
import com.velrivex.invest.ui.recurring.RecurringFrequency
import io.reactivex.functions.Consumer

/**
 * The activity is public so that the button listener and the dismiss listener can reach it and
 * finish it.
 */
class DisabledDialogConsumer(val activity: BuyActivity) : Consumer<BuyViewModel2> {
    override fun accept(viewModel: BuyViewModel2) {
        showDisabledDialog(viewModel)
    }

    private fun showDisabledDialog(viewModel: BuyViewModel2) {
        // Without a crypto currency nothing is built, and ordersDisabledDialog keeps whatever
        // value it had before.
        viewModel.cryptoCurrency?.let { currency ->
            OrdersDisabledView(activity).apply {
                instructions = when (viewModel.orderSide) {
                    OrderSide.BUY -> {
                        // NoFrequency gets the buy text with the currency name. Any other
                        // frequency gets the recurring-buy text, which takes no argument. For
                        // SELL, the sell text always names the currency.
                        if (viewModel.selectedFrequency is RecurringFrequency.NoFrequency)
                            activity.getString(R.string.buy_activity_disabled_buy, currency.name)
                        else
                            activity.getString(R.string.buy_activity_disabled_recurring_buy)
                    }
                    OrderSide.SELL -> activity.getString(R.string.buy_activity_disabled_sell, currency.name)
                }
                buttonPositive.setOnClickListener(
                    DisabledDialogButtonListener(
                        currency,
                        consumer = this@DisabledDialogConsumer,
                        viewModel = viewModel
                    )
                )
            }.also {
                BottomSheetDialog(activity).apply {
                    setContentView(it)
                    makeBottomSheetTransparent()
                    // Touches outside the sheet are ignored. Any other dismissal, such as pressing
                    // back, still reaches the dismiss listener and finishes the activity.
                    setCanceledOnTouchOutside(false)
                    setOnDismissListener(
                        DisabledDialogDismissListener(
                            dialogView = it,
                            consumer = this@DisabledDialogConsumer,
                            viewModel = viewModel
                        )
                    )
                }.also {
                    // Storing the dialog gives the activity a reference to it for later use.
                    activity.ordersDisabledDialog = it
                }
            }
        }
    }


}
