/*
 * Shows a collection purchase in a RecyclerView. Quote rows get a progress bar sized by their
 * share of the total spent, and failed rows are shown as error rows; both kinds use one layout.
 * Callers pass in the rows with setItems, then set each row's icon state by quote ID, or by
 * transaction ID once setTransactionIdForQuote has linked the two. State changes alter the stored
 * item objects and then redraw the whole list, which reads the new state back from the items.
 */
package com.velrivex.invest.ui.collections

import android.animation.ObjectAnimator
import android.content.res.ColorStateList
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.domain.PortfolioUtils
import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.format.MoneyFormatter
import com.velrivex.invest.ui.QuoteIconView
import com.velrivex.invest.ui.tag.TagView
import timber.log.Timber
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * If the listener is null, no click handler is set on the icons.
 */
class CollectionBuyAdapter(private val listener: OnItemClickListener? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<BuyItem> = emptyList()

    /**
     * The list is kept as given, so the state setters below change the caller's own item objects.
     */
    fun setItems(value: List<BuyItem>) {
        items = value
        notifyDataSetChanged()
    }

    fun getCollectionItems() = items.filterIsInstance<BuyItem.CollectionBuyItem>()
    /**
     * Adds up the source amounts of quote rows only, so failed rows add nothing. The sum is worked
     * out again on every bind.
     */
    private fun getTotalSpent(): BigDecimal = getCollectionItems().fold(BigDecimal.ZERO) { acc, item -> acc.add(item.quote.from.amount) }

    /**
     * View type 0 marks quote rows and 1 marks every other row. onCreateViewHolder and the casts
     * in onBindViewHolder depend on this mapping.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is BuyItem.CollectionBuyItem -> 0
        else -> 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CollectionBuyViewHolder -> holder.bind(items[position] as BuyItem.CollectionBuyItem, getTotalSpent(), listener)
            is FailedCollectionBuyViewHolder -> holder.bind(items[position] as BuyItem.FailedCollectionBuyItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both holder types inflate the same row layout and look up the same view IDs.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.collection_buy_list_item, parent, false)
        return when (viewType) {
            0 -> CollectionBuyViewHolder(v)
            else -> FailedCollectionBuyViewHolder(v)
        }
    }

    override fun getItemCount() = items.size

    /**
     * Links a quote to its transaction so setStateByTransactionId can find the row later. Only the
     * first row with that quote ID is changed, and nothing is redrawn because the ID is not
     * displayed.
     */
    fun setTransactionIdForQuote(quoteId: String, transactionId: String) {
        val item = getCollectionItems().firstOrNull { it.quote.id == quoteId }

        item?.also { it.transactionId = transactionId } ?: run {
            Timber.d("Item not found with quote ID = $quoteId")
            return
        }
    }

    /**
     * The list is redrawn only when the state really changes, so repeating the same state causes
     * no redraw.
     */
    fun setQuoteState(quoteId: String, newState: QuoteIconView.QuoteIconState) {
        getCollectionItems().firstOrNull { it.quote.id == quoteId }?.let { item ->
            if (item.state != newState) {
                item.state = newState
                notifyDataSetChanged()
            }
        } ?: run {
            Timber.d("Item not found with quote ID = $quoteId")
            return
        }
    }

    /**
     * Only rows that were given a transaction ID can match; rows still holding null never do.
     */
    fun setStateByTransactionId(transactionId: String, newState: QuoteIconView.QuoteIconState) {
        getCollectionItems().firstOrNull { it.transactionId == transactionId }?.let { item ->
            if (item.state != newState) {
                item.state = newState
                notifyDataSetChanged()
            }
        } ?: run {
            Timber.d("Item not found with transaction ID = $transactionId")
            return
        }
    }

    /**
     * Puts every quote row back into LoadingState, including rows in ErrorState.
     */
    fun resetAllStates() {
        getCollectionItems().forEach { it.state = QuoteIconView.QuoteIconState.LoadingState }
        notifyDataSetChanged()
    }

    // Each row that has not failed shows its check.
    fun setCompleted() {
        getCollectionItems()
            .filter { it.state != QuoteIconView.QuoteIconState.ErrorState }
            .forEach { it.state = QuoteIconView.QuoteIconState.SuccessState }
        notifyDataSetChanged()
    }

    /**
     * Has the same outcome as setCompleted: rows in ErrorState keep it and all other rows become
     * SuccessState.
     */
    fun setAllDone() {
        getCollectionItems().forEach { if (it.state != QuoteIconView.QuoteIconState.ErrorState) it.state = QuoteIconView.QuoteIconState.SuccessState }
        notifyDataSetChanged()
    }

    class CollectionBuyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tagView: TagView = itemView.findViewById(R.id.tag_view)
        private val currencyText: TextView = itemView.findViewById(R.id.currency_text)
        private val amountText: TextView = itemView.findViewById(R.id.amount_text)
        private val progressBar: ProgressBar = itemView.findViewById(R.id.progress)
        private val icon: QuoteIconView = itemView.findViewById(R.id.icon)

        fun bind(item: BuyItem.CollectionBuyItem, totalSpent: BigDecimal, listener: OnItemClickListener?) {
            currencyText.text = item.toCurrency.name
            amountText.text = MoneyFormatter.formatMoney(item.quote.from, item.fromCurrency)
            progressBar.progressTintList = ColorStateList.valueOf(item.toCurrency.colorReal)
            animateProgressBar(progressBar, item, totalSpent)
            listener?.let { clickListener ->
                icon.setOnClickListener { clickListener.onItemClick(item) }
            }
            icon.state = item.state

            tagView.setTag(item.toCurrency)
        }

        /**
         * Shows the row's share of the total spent in whole percent. BigDecimal.divide with a
         * rounding mode keeps the scale of the amount, so 25.00 of 100.00 gives 0.25, which
         * becomes 25. A share that rounds to 0 is shown as 1. A zero total leaves the bar as it
         * is.
         */
        private fun animateProgressBar(bar: ProgressBar, item: BuyItem.CollectionBuyItem, totalSpent: BigDecimal) {
            if (!PortfolioUtils.isZero(totalSpent)) {
                var newProgress = (item.quote.from.amount.divide(totalSpent, RoundingMode.HALF_UP) * BigDecimal(100)).toInt()
                if (newProgress <= 0) newProgress = 1
                // The first bind animates from 0 after a 500 ms delay. The flag is cleared on the
                // item, so later redraws, such as those after state changes, set the value
                // directly.
                if (item.animateProgress) {
                    bar.progress = 0
                    ObjectAnimator.ofInt(bar, "progress", 0, newProgress)
                            .apply {
                                startDelay = 500
                                duration = 500
                                interpolator = DecelerateInterpolator()
                            }.start()
                    item.animateProgress = false
                } else {
                    bar.progress = newProgress
                }
            }
        }
    }


    class FailedCollectionBuyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tagView: TagView = itemView.findViewById(R.id.tag_view)
        private val currencyText: TextView = itemView.findViewById(R.id.currency_text)
        private val amountText: TextView = itemView.findViewById(R.id.amount_text)
        private val progressBar: ProgressBar = itemView.findViewById(R.id.progress)
        private val icon: QuoteIconView = itemView.findViewById(R.id.icon)

        fun bind(item: BuyItem.FailedCollectionBuyItem) {
            tagView.setTag(item.currency)
            currencyText.text = item.currency.name
            // A zero amount in the fiat currency is shown, but only when a fiat currency is given.
            item.fiatCurrency?.let { amountText.text = MoneyFormatter.formatMoney(Money("0", it.code), it) }
            // The share is a fraction; it becomes whole percent points, e.g. 0.3 × 100 = 30.
            item.percentage?.let { progressBar.progress = it.multiply(BigDecimal(100)).toInt() }
            icon.state = QuoteIconView.QuoteIconState.ErrorState
        }
    }

    /**
     * Called with the bound row when its icon is tapped.
     */
    interface OnItemClickListener {
        fun onItemClick(item: BuyItem.CollectionBuyItem)
    }
}
