/*
 * Binds one transaction detail row (label, optional icon, and a value that may carry a smaller
 * gray second line) and makes the row copy its value when the item allows it. A tap on the row or
 * the value reaches CopyClickListener, which vibrates, writes the clip and calls back into
 * showMessage. showMessage reuses a visible Snackbar instead of stacking a new one.
 */
package com.velrivex.invest.ui.transactions.detail

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Vibrator
import android.support.annotation.StringRes
import android.support.design.widget.Snackbar
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velrivex.design.span.setTextColor
import com.velrivex.design.span.setTextSize
import com.velrivex.invest.R

open class TransactionDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val labelView: TextView = itemView.findViewById(R.id.transaction_detail_item_label)
    private val valueView: TextView = itemView.findViewById(R.id.transaction_detail_item_value)
    private val iconView: ImageView = itemView.findViewById(R.id.transaction_detail_item_icon)
    private var item: TransactionDetailItem? = null
    /**
     * Last Snackbar shown by this holder. It is kept so that a second copy while it is still
     * visible only changes its text.
     */
    private var snackbar: Snackbar? = null

    fun bind(item: TransactionDetailItem?) {
        this.item = item
        item?.let { detailItem ->
            labelView.text = detailItem.label
            detailItem.imageRes?.let { imageRes ->
                iconView.setImageResource(imageRes)
            } ?: run {
                // Clears the icon so a recycled holder does not keep the previous row's image.
                iconView.setImageDrawable(null)
            }
            val clickListener = CopyClickListener(detailItem, this)
            // With a non-blank extra line, the text is the value, a newline, then the extra line
            // at size 14 in light gray. A null or blank extra line leaves the value unchanged.
            val value: CharSequence? = if (!detailItem.extraLine.isNullOrBlank()) {
                TextUtils.concat(
                    detailItem.value, "\n",
                    SpannableString(detailItem.extraLine!!)
                        .setTextSize(14)
                        .setTextColor(itemView.context, R.color.design_gray_light_text)
                )

            } else {
                detailItem.value
            }
            valueView.text = value
            // Both views get the same listener, so a tap on either one copies.
            itemView.setOnClickListener(clickListener)
            valueView.setOnClickListener(clickListener)
        }
    }

    fun showMessage(@StringRes messageRes: Int) {
        if (snackbar != null && snackbar!!.isShown) {
            snackbar!!.setText(messageRes)
        } else {
            val sb = Snackbar.make(itemView, messageRes, Snackbar.LENGTH_SHORT)
            sb.show()
            snackbar = sb
        }
    }

    private class CopyClickListener(val item: TransactionDetailItem, val holder: TransactionDetailViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Items without tapToCopy ignore taps. Copying needs both the vibrator and clipboard
            // services; if either is null, nothing happens, not even the message. The pattern 0,
            // 50 with repeat -1 vibrates once for 50 ms.
            if (item.tapToCopy) {
                val context = holder.itemView.context
                context.getSystemService(Context.VIBRATOR_SERVICE)?.let { vibrator ->
                    context.getSystemService(Context.CLIPBOARD_SERVICE)?.let { clipboard ->
                        val clipboardManager = clipboard as ClipboardManager
                        (vibrator as Vibrator).vibrate(longArrayOf(0, 50), -1)
                        // The item's label names the clip and its value is the copied text.
                        clipboardManager.primaryClip = ClipData.newPlainText(item.label, item.value)
                        holder.showMessage(R.string.copied_to_clipboard)
                    }
                }
            }
        }
    }
}
