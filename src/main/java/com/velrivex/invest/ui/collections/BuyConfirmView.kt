/*
 * A concrete confirmation panel that sets up the shared buy layout in one of three modes. Its init
 * gives the panel a transparent background and equal padding, then creates the adapter the base
 * class needs and attaches it to the coin list. Setting confirmType swaps which views are visible
 * and the image and button labels; the text properties and setRecurringBuyText only fill views, so
 * whether their text shows depends on the mode set.
 */
package com.velrivex.invest.ui.collections

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.velrivex.invest.R

class BuyConfirmView
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseConfirmView(context, attrs, defStyleAttr) {

    private var instructionsText: CharSequence = ""

    // The setter writes straight into text1; the mode decides whether text1 is visible.
    var instructions: CharSequence
        get() = instructionsText
        set(value) {
            findViewById<TextView>(R.id.text1).text = value
        }

    private var subTextValue: CharSequence = ""

    var subText: CharSequence
        get() = subTextValue
        set(value) {
            findViewById<TextView>(R.id.text2).text = value
            // Lets links inside the text respond to taps.
            findViewById<TextView>(R.id.text2).movementMethod = LinkMovementMethod()
        }

    // Stores the mode and updates the views at once, so it can be set again to switch modes; null
    // leaves the views as they are.
    var confirmType: ConfirmType? = null
        set(value) {
            field = value

            when (value) {
                // Plain buy: instructions, sub text and coin list show, the recurring description
                // hides.
                ConfirmType.BuyConfirmType -> {
                    findViewById<TextView>(R.id.text1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.text2).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.coin_list).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.recurring_buy_description)
                        .visibility = View.GONE
                    findViewById<ImageView>(R.id.buy_confirm_image_view).setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.collection_buy_confirm
                        )
                    )

                    findViewById<Button>(R.id.button_confirm).text =
                            context.getString(R.string.buy_activity_confirm_positive_buy)
                    findViewById<Button>(R.id.button_dismiss).text =
                            context.getString(R.string.buy_activity_confirm_negative)
                }

                // Same views as the plain buy, but with the traffic cone image and labels for the
                // failed coins.
                ConfirmType.FailedConfirmType -> {
                    findViewById<TextView>(R.id.text1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.text2).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.coin_list).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.recurring_buy_description)
                        .visibility = View.GONE
                    findViewById<ImageView>(R.id.buy_confirm_image_view).setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.design_ic_traffic_cone
                        )
                    )
                    findViewById<Button>(R.id.button_confirm).text =
                            context.getString(R.string.buy_activity_failed_coin_positive)
                    findViewById<Button>(R.id.button_dismiss).text =
                            context.getString(R.string.buy_activity_failed_coin_negative)
                }
                // The reverse of the other two: only the recurring description shows, while the
                // buttons reuse the plain buy labels.
                ConfirmType.RecurringBuyConfirmType -> {
                    findViewById<TextView>(R.id.text1).visibility = View.GONE
                    findViewById<TextView>(R.id.text2).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.coin_list).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.recurring_buy_description)
                        .visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.buy_confirm_image_view).setImageDrawable(
                        ContextCompat.getDrawable(context, R.drawable.ic_recurring_buy_confirmation)
                    )

                    findViewById<Button>(R.id.button_confirm).text =
                            context.getString(R.string.buy_activity_confirm_positive_buy)
                    findViewById<Button>(R.id.button_dismiss).text =
                            context.getString(R.string.buy_activity_confirm_negative)
                }

                null -> Unit
            }
        }

    init {
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        // One padding size on all four sides.
        val bottomSheetPadding = context.resources
            .getDimensionPixelSize(R.dimen.design_bottom_sheet_padding)

        setPaddingRelative(
            bottomSheetPadding, bottomSheetPadding,
            bottomSheetPadding, bottomSheetPadding
        )

        // Passes this view as the row click listener, so clicks reach onItemClick in the base
        // class; it must be set here before any setItems call.
        adapter = CollectionBuyAdapter(this)

        findViewById<RecyclerView>(R.id.coin_list).layoutManager =
                LinearLayoutManager(context)
        // The list gets the same adapter instance the base class sorts items into.
        findViewById<RecyclerView>(R.id.coin_list).adapter = adapter
    }

    // Fills the views that only the recurring mode shows; links in the message become tappable
    // through the shared LinkMovementMethod instance.
    fun setRecurringBuyText(recurringBuyTitle: CharSequence, recurringBuyMessage: CharSequence) {
        findViewById<TextView>(R.id.recurring_buy_title).text = recurringBuyTitle
        findViewById<TextView>(R.id.recurring_buy_message).text = recurringBuyMessage
        findViewById<TextView>(R.id.recurring_buy_message).movementMethod = LinkMovementMethod.getInstance()
    }

    // A closed set of three modes, so the when in the confirmType setter needs no else branch
    // beyond null.
    sealed class ConfirmType {
        object BuyConfirmType : ConfirmType()
        object FailedConfirmType : ConfirmType()
        object RecurringBuyConfirmType : ConfirmType()
    }
}
