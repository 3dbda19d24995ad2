/*
 * Builds the buy confirmation panel: a transparent, padded frame that inflates buy_confirm_dialog
 * and exposes its confirm and dismiss buttons. Tapping the order_info icon cross-fades to a
 * CoinOrderInfoView, and that view's close callback cross-fades back, with the two calls passing
 * the same pair of views in reverse order. setType switches between the standard text and the
 * recurring description and resizes the image. Setting instructions forces the standard text and
 * size again, so for those views the later of the two calls wins.
 */
package com.velrivex.invest.ui.buy

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.util.ViewAnimations as ViewTransitions
import com.velrivex.invest.ui.CoinOrderInfoView

internal class BuyConfirmView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), CoinOrderInfoView.OnCloseListener {

    /**
     * Selects which of two text blocks and image sizes setType shows; each variant is a stateless
     * object.
     */
    sealed class ConfirmType {
        object StandardConfirmType : ConfirmType()
        object RecurringConfirmType : ConfirmType()
    }

    /**
     * Standard shows text1 and the order_info icon, hides the recurring description and sizes the
     * image square at buy_confirm_image_view_100. Recurring does the reverse and uses the _120
     * dimension. Only visibility and size change here; the texts themselves come from instructions
     * and setRecurringBuyText.
     */
    fun setType(type: ConfirmType) {
        when (type) {
            is ConfirmType.StandardConfirmType -> {
                //standard Buy Text
                findViewById<TextView>(R.id.text1).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.order_info).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.recurring_buy_description).visibility = View.GONE
                findViewById<ImageView>(R.id.buy_confirm_image_view).layoutParams.width =
                    resources.getDimensionPixelSize(R.dimen.buy_confirm_image_view_100)
                findViewById<ImageView>(R.id.buy_confirm_image_view).layoutParams.height =
                    resources.getDimensionPixelSize(R.dimen.buy_confirm_image_view_100)
            }
            is ConfirmType.RecurringConfirmType -> {
                //recurring Buy Text
                findViewById<TextView>(R.id.text1).visibility = View.GONE
                findViewById<ImageView>(R.id.order_info).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.recurring_buy_description).visibility =
                    View.VISIBLE
                findViewById<ImageView>(R.id.buy_confirm_image_view).layoutParams.width =
                    resources.getDimensionPixelSize(R.dimen.buy_confirm_image_view_120)
                findViewById<ImageView>(R.id.buy_confirm_image_view).layoutParams.height =
                    resources.getDimensionPixelSize(R.dimen.buy_confirm_image_view_120)
            }
        }
    }

    /**
     * Assigned once in init from the inflated layout, so for the view's lifetime these point at
     * button_confirm and button_dismiss.
     */
    val buttonPositive: Button
    val buttonNegative: Button

    init {
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        val padding = context.resources.getDimensionPixelSize(R.dimen.design_bottom_sheet_padding)
        setPaddingRelative(padding, padding, padding, padding)
        LayoutInflater.from(context).inflate(R.layout.buy_confirm_dialog, this)
        // The buttons only exist once the layout has been inflated
        buttonPositive = findViewById<Button>(R.id.button_confirm)
        buttonNegative = findViewById<Button>(R.id.button_dismiss)
        // Replaces whatever label the layout gives the dismiss button with the confirm-negative
        // string.
        findViewById<Button>(R.id.button_dismiss).text =
                context.getString(R.string.buy_activity_confirm_negative)
        findViewById<ImageView>(R.id.order_info).setOnClickListener {
            ViewTransitions.crossFade(
                findViewById(R.id.coin_info_view) as View,
                findViewById(R.id.confirm_view) as ConstraintLayout
            )
        }
        // Registering this view makes the info panel's close action run onClose, which returns to
        // the confirm view.
        findViewById<CoinOrderInfoView>(R.id.coin_info_view).listener = this
    }

    /**
     * -1 means no image: the setter skips setImageResource for it, so the image already shown
     * stays.
     */
    var image = -1
        set(value) {
            if (value != -1) {
                findViewById<ImageView>(R.id.buy_confirm_image_view).setImageResource(value)
            }
        }

    /**
     * Resets to the standard layout: the image goes back to the _100 size, the recurring
     * description is hidden, and text1 is shown with the value. It leaves order_info untouched, so
     * after setType(RecurringConfirmType) the icon stays hidden.
     */
    var instructions: CharSequence = ""
        set(value) {
            findViewById<ImageView>(R.id.buy_confirm_image_view).layoutParams.width =
                resources.getDimensionPixelSize(R.dimen.buy_confirm_image_view_100)
            findViewById<ImageView>(R.id.buy_confirm_image_view).layoutParams.height =
                resources.getDimensionPixelSize(R.dimen.buy_confirm_image_view_100)
            findViewById<ConstraintLayout>(R.id.recurring_buy_description).visibility = View.GONE
            findViewById<TextView>(R.id.text1).text = value
            findViewById<TextView>(R.id.text1).visibility = View.VISIBLE
        }

    fun setOrderInfo(info: CoinOrderInfoView.OrderInfo) {
        findViewById<CoinOrderInfoView>(R.id.coin_info_view).setOrderInfo(info)
    }

    /**
     * LinkMovementMethod makes link spans in the message respond to taps.
     */
    fun setRecurringBuyText(recurringBuyTitle: CharSequence, recurringBuyMessage: CharSequence) {
        findViewById<TextView>(R.id.recurring_buy_title).text = recurringBuyTitle
        findViewById<TextView>(R.id.recurring_buy_message).text = recurringBuyMessage
        findViewById<TextView>(R.id.recurring_buy_message).movementMethod =
            LinkMovementMethod.getInstance()
    }

    var buttonPositiveText: CharSequence = ""
        set(value) {
            findViewById<Button>(R.id.button_confirm).text = value
        }

    fun animateConfirmView() {
        ViewTransitions.crossFade(
            findViewById(R.id.confirm_view) as ConstraintLayout,
            findViewById(R.id.coin_info_view) as View
        )
    }

    /**
     * Called by CoinOrderInfoView through the listener set in init.
     */
    override fun onClose() {
        animateConfirmView()
    }

}
