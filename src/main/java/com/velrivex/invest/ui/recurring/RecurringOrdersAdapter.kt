/*
 * Shows recurring orders as RecyclerView rows. Replacing the whole list goes through DiffUtil with
 * OrderDiffCallback, while removeItem and restoreItem edit the list in place and notify single
 * positions, keeping the last removed item so it can be put back. Each row shows an icon, amount,
 * target name, frequency and status, and opens that order's details when tapped.
 */
package com.velrivex.invest.ui.recurring

import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.velrivex.invest.R
import com.velrivex.invest.domain.models.RecurringOrderItem
import com.velrivex.invest.domain.models.RecurringOrderStatus
import com.velrivex.invest.format.MoneyFormatter
import com.velrivex.invest.getFrequencyDescription
import com.velrivex.invest.withPushAnimation
import com.velrivex.invest.ui.CurrencyIconView

class RecurringOrdersAdapter : RecyclerView.Adapter<RecurringOrdersAdapter.RecurringOrderViewHolder>() {

    /**
     * Holds only the most recently removed item; a second removal before a restore overwrites it.
     */
    private var pendingItem: RecurringOrderItem? = null
    var items: MutableList<RecurringOrderItem> = ArrayList()
        set(value) {
            // The diff must be computed against the old list before field is replaced, and field
            // must hold the new list before dispatch, because the notify calls it triggers make
            // the RecyclerView read items again.
            val diffResult = DiffUtil.calculateDiff(OrderDiffCallback(field, value))
            field = value
            diffResult.dispatchUpdatesTo(this)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecurringOrderViewHolder {
        return RecurringOrderViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.recurring_buy_item, parent, false)
        )
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecurringOrderViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * Mutates the list directly, so the items setter and its diff do not run; the row change is
     * announced by hand instead.
     */
    fun removeItem(item: RecurringOrderItem, position: Int) {
        items.removeAt(position)

        notifyItemRemoved(position)
        pendingItem = item
    }

    fun restoreItem(position: Int) {
        val item = pendingItem
        // Nothing is restored when no item is pending or an equal item is already listed; a
        // position beyond the current size makes add throw.
        if (item != null && !items.contains(item)) {
            items.add(position, item)

            notifyItemInserted(position)
            pendingItem = null
        }
    }

    class RecurringOrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val currencyIcon: CurrencyIconView = itemView.findViewById(R.id.currency_icon)
        private val amountView: TextView = itemView.findViewById(R.id.amount)
        private val typeView: TextView = itemView.findViewById(R.id.type)
        private val frequencyView: TextView = itemView.findViewById(R.id.frequency)
        private val statusView: TextView = itemView.findViewById(R.id.status)

        fun bind(order: RecurringOrderItem) {
            // Every view is set on each bind, with empty text or a cleared logo as fallbacks, so a
            // recycled row never keeps another order's data; a collection wins over a single
            // currency when both are present.
            val collection = order.toCollection
            val currencyItem = order.toCurrency
            if (collection != null) {
                currencyIcon.setCollectionIcon(collection, R.dimen.padding_5)
            } else if (currencyItem != null) {
                currencyIcon.setCurrencyIcon(currencyItem)
            } else {
                currencyIcon.clearLogo()
            }
            amountView.text =
                MoneyFormatter.formatMoney(order.fromAmount, order.fromCurrency)
            typeView.text = if (collection != null) {
                collection.displayName
            } else if (currencyItem != null) {
                currencyItem.name
            } else {
                ""
            }
            // Only ACTIVE and PAUSED get a label; any other status shows blank text.
            statusView.text = when (order.status) {
                RecurringOrderStatus.ACTIVE -> itemView.context.getString(R.string.on)
                RecurringOrderStatus.PAUSED -> itemView.context.getString(R.string.paused)
                else -> ""
            }

            frequencyView.text = order.getFrequencyDescription(itemView.context)
            itemView.setOnClickListener {
                it.context.startActivity(
                    (
                        RecurringBuyDetailsActivity.createIntent(
                            it.context,
                            order.id
                        )
                    ).withPushAnimation()
                )
            }
        }
    }
}
