/*
 * Shows one row per currency in a RecyclerView, each with a name, a tag, a percentage text and a
 * progress bar. Coin rows show their share in dark text and animate the bar once, while
 * DisabledCoin rows show a full gray bar and an unavailable label.
 */
package com.velrivex.invest.ui.collections.interstitial

import android.animation.ObjectAnimator
import android.content.res.ColorStateList
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.format.PercentFormatter
import com.velrivex.invest.ui.tag.TagView
import java.math.BigDecimal

class CurrencyAdapter : RecyclerView.Adapter<CurrencyAdapter.CurrencyViewHolder>() {
    /**
     * Assigning a new list replaces the old one and calls notifyDataSetChanged, so every visible
     * row is rebound.
     */
    var items : List<CurrencyItem> = emptyList()
        set(newItems) {
            field = newItems
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CurrencyViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.collection_interstitial_currency_item, parent, false)
        return CurrencyViewHolder(view)
    }

    override fun onBindViewHolder(holder: CurrencyViewHolder, i: Int) {
        holder.bind(items[i])
    }

    /**
     * Base row type; only Coin and DisabledCoin get extra styling in bind, so a plain CurrencyItem
     * keeps only its name and tag.
     */
    open class CurrencyItem(val currency: Currency2)

    data class Coin(val enabledCurrency: Currency2, val percentage: BigDecimal,
                    var animateProgress: Boolean = true) : CurrencyItem(enabledCurrency)

    data class DisabledCoin(val disabledCurrency: Currency2) : CurrencyItem(disabledCurrency)

    class CurrencyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tagView: TagView = itemView.findViewById(R.id.tag_view)
        private val currencyText: TextView = itemView.findViewById(R.id.currency_text)
        private val amountText: TextView = itemView.findViewById(R.id.amount_text)
        private val progressBar: ProgressBar = itemView.findViewById(R.id.progress)

        fun bind(item: CurrencyItem) {
            currencyText.text = item.currency.name
            tagView.setTag(item.currency)

            // Colors are set in both branches because holders are recycled, and a row last bound
            // as disabled would otherwise keep gray text.
            if (item is DisabledCoin) {
                progressBar.progressTintList = ColorStateList.valueOf(item.currency.colorReal)
                // A disabled row always shows a full bar.
                progressBar.progress = 100
                progressBar.progressTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(progressBar.context, R.color.design_gray_fill))

                amountText.text = itemView.context.getString(R.string.currently_unavailable)

                val disabledTextColor = ContextCompat.getColor(itemView.context, R.color.design_gray_light_text)
                amountText.setTextColor(disabledTextColor)
                currencyText.setTextColor(disabledTextColor)
            } else if (item is Coin){
                amountText.text = PercentFormatter.formatPercent(item.percentage)
                progressBar.progressTintList = ColorStateList.valueOf(item.currency.colorReal)
                animateProgress(progressBar, item)

                val textColor = ContextCompat.getColor(itemView.context, R.color.design_charcoal_gray)
                amountText.setTextColor(textColor)
                currencyText.setTextColor(textColor)
            }
        }

        /**
         * The percentage is treated as a fraction: 0.25 becomes 25, and toInt truncates, so 0.004
         * gives 0, which the clamp below raises to 1.
         */
        private fun animateProgress(bar: ProgressBar, item: Coin) {
            var amount = item.percentage.multiply(BigDecimal(100)).toInt()

            // If we've requested just a very small percentage, makes sure it is at least showing something
            if (amount <= 0) {
                amount = 1
            }

            // The flag is cleared after the first animation, so rebinding the same Coin instance,
            // such as when scrolling back, sets the bar directly; a new list with fresh Coin
            // objects animates again. The animation waits 500 ms, then runs for 500 ms.
            if (item.animateProgress) {
                bar.progress = 0
                val animator = ObjectAnimator.ofInt(bar, "progress", 0, amount)
                animator.startDelay = 500
                animator.duration = 500
                animator.interpolator = DecelerateInterpolator()
                animator.start()
                item.animateProgress = false
            } else {
                bar.progress = amount
            }
        }
    }
}
