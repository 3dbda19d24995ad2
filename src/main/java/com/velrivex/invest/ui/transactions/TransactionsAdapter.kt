/*
 * Shows a mixed list of section headers, scheduled recurring buys and completed transactions in a
 * RecyclerView. Callers pass a whole new list to updateItems, which diffs it against the current
 * list and dispatches the changes. RecyclerView then asks getItemViewType to map each ListItem
 * subtype to one of four view types, and createItemViewHolder inflates the matching row layout.
 * bindItemViewHolder hands the item to that holder's bind, which casts it back to the subtype its
 * view type implies, fills the views, tags the row with an id and opens a detail screen on tap.
 */
package com.velrivex.invest.ui.transactions

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.domain.models.RecurringOrderItem
import com.velrivex.invest.domain.transactions.model.TransactionKind
import com.velrivex.invest.domain.transactions.model.TransactionListItem
import com.velrivex.invest.format.DateFormatter
import com.velrivex.invest.formatFromAmountLabel
import com.velrivex.invest.getFiatValueText
import com.velrivex.invest.getFrequencyDescription
import com.velrivex.invest.getScheduledForText
import com.velrivex.invest.getTransactionTitle
import com.velrivex.invest.getUpcomingBuyTitle
import com.velrivex.invest.ui.CurrencyIconView
import com.velrivex.invest.ui.recurring.RecurringBuyDetailsActivity
import com.velrivex.invest.ui.transactions.detail.TransactionDetailActivity

class TransactionsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows the adapter can show; itemId gives each row an identity, so a header is identified by
     * its title and the other rows by their transaction id.
     */
    sealed class ListItem(val itemId: String) {

        data class HeaderTransactionItem(val title: String="") : ListItem(title)

        data class UpcomingTransactionItem(
            val transactionId: String,
            val recurringOrderItem: RecurringOrderItem
        ) : ListItem(transactionId)

        /**
         * The formatted strings are prepared before the item reaches the adapter, and isLastItem
         * hides the row's divider.
         */
        data class PastTransactionItem(
            val transactionView: TransactionListItem,
            val formattedFiatValue: String="",
            val formattedValue: String="",
            val formattedCurrencyName: String="",
            val isLastItem: Boolean = false

        ) : ListItem(transactionView.transaction.id)
    }

    companion object {
        /**
         * Headers get two view types because RecyclerView recycles views per type, so the
         * zero-top-margin view made for the first header is never reused for a later header.
         */
        private const val VIEW_TYPE_TRANSACTION_HEADER_FIRST_ITEM = 0
        private const val VIEW_TYPE_TRANSACTION_HEADER = 1
        private const val VIEW_TYPE_RECURRING_TRANSACTION = 2
        private const val VIEW_TYPE_COMPLETED_TRANSACTION = 3
    }

    /**
     * Every holder takes the ListItem base type, so onBindViewHolder can call bind without knowing
     * the row kind; each subclass casts to the subtype it expects.
     */
    abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        protected val context: Context = itemView.context

        abstract fun bind(item: T)
    }

    class HeaderViewHolder(private val titleView: TextView) :
        BaseViewHolder<ListItem>(titleView) {
        /**
         * The cast holds as long as getItemViewType maps only HeaderTransactionItem to a header
         * view type.
         */
        override fun bind(item: ListItem) = bindHeaderItem(item as ListItem.HeaderTransactionItem)

        fun bindHeaderItem(item: ListItem.HeaderTransactionItem) {
            titleView.text = item.title
        }
    }

    class UpcomingTransactionViewHolder(itemView: View) : BaseViewHolder<ListItem>(itemView) {

        private val currencyIconView: CurrencyIconView =
            itemView.findViewById(R.id.transaction_currency_icon)

        private val labelView: TextView = itemView.findViewById(R.id.transaction_label)

        private val scheduledView: TextView = itemView.findViewById(R.id.transaction_scheduled)

        private val amountView: TextView = itemView.findViewById(R.id.transaction_amount)

        private val occurrenceView: TextView = itemView.findViewById(R.id.transaction_occurrence)

        private val dividerView: View = itemView.findViewById(R.id.delimiter)

        /**
         * Every upcoming row shows the same tinted recurring icon, so it is set once per holder
         * here rather than on each bind.
         */
        init {
            ContextCompat.getDrawable(context, R.drawable.ic_recurring_small)?.also {
                it.setTint(ContextCompat.getColor(context, R.color.design_gray_light_text))
                occurrenceView.setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
            }
        }

        override fun bind(item: ListItem) =
            bindUpcomingTransaction(item as ListItem.UpcomingTransactionItem)

        fun bindUpcomingTransaction(item: ListItem.UpcomingTransactionItem) {

            val toCollection = item.recurringOrderItem.toCollection
            val toCurrency = item.recurringOrderItem.toCurrency
            // A collection icon takes precedence over a currency icon; clearing the logo when both
            // are null keeps a recycled row from showing the previous item's icon.
            if (toCollection != null) {
                currencyIconView.setCollectionIcon(toCollection, R.dimen.padding_5)
            } else if (toCurrency != null) {
                currencyIconView.setCurrencyIcon(toCurrency)
            } else {
                currencyIconView.clearLogo()
            }

            labelView.text = item.recurringOrderItem.getUpcomingBuyTitle(context)
            scheduledView.text = item.recurringOrderItem.getScheduledForText(context)
            amountView.text = item.recurringOrderItem.formatFromAmountLabel()
            occurrenceView.text = item.recurringOrderItem.getFrequencyDescription(context)

            // The row is tagged with the item's id, and a tap opens the recurring buy detail
            // screen for that id.
            itemView.tag = item.transactionId
            itemView.setOnClickListener {
                context.startActivity(
                    RecurringBuyDetailsActivity.createIntent(
                        context,
                        item.transactionId
                    )
                )
            }
        }
    }

    class PastTransactionViewHolder(itemView: View) : BaseViewHolder<ListItem>(itemView) {
        private val titleView: TextView =
            itemView.findViewById(R.id.textview_view_portfolio_transactions_row_label)
        private val subtitleView: TextView =
            itemView.findViewById(R.id.textview_view_portfolio_transactions_row_label2)
        private val amountView: TextView =
            itemView.findViewById(R.id.textview_view_portfolio_transactions_row_value)
        private val secondaryAmountView: TextView =
            itemView.findViewById(R.id.textview_view_portfolio_transactions_row_value2)

        private val dividerView: View =
            itemView.findViewById(R.id.delimiter)

        override fun bind(item: ListItem) =
            bindPastTransaction(item as ListItem.PastTransactionItem)

        fun bindPastTransaction(item: ListItem.PastTransactionItem) {
            val context = itemView.context
            // Only the row flagged as last hides its divider; all other rows show it.
            dividerView.visibility = if (item.isLastItem) View.GONE else View.VISIBLE
            val transaction = item.transactionView.transaction


            titleView.text = transaction.getTransactionTitle(context, item.formattedCurrencyName)
            // The icon has to be set or cleared on every bind, because a recycled row may still
            // carry the icon from an earlier recurring-order transaction.
            if (transaction.isFromRecurringOrder) {
                ContextCompat.getDrawable(context, R.drawable.ic_recurring_small)?.let {
                    it.setTint(ContextCompat.getColor(context, R.color.design_gray_light_text))
                    subtitleView.setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
                }
            } else {
                subtitleView.setCompoundDrawables(null, null, null, null)
            }
            subtitleView.text = DateFormatter.format2(transaction.transactedAt)
            amountView.text = transaction.getFiatValueText(context, item.formattedFiatValue)
            // The secondary line depends on the kind: empty for UNKNOWN, the fiat account for
            // deposits and withdrawals, the formatted value for buys and sells, and for spends and
            // receives the formatted value if it is a gift, otherwise the short on-chain address.
            secondaryAmountView.text = when (transaction.kind) {
                TransactionKind.UNKNOWN -> ""
                TransactionKind.DEPOSIT, TransactionKind.WITHDRAWAL -> transaction.fiatAccountDescription
                TransactionKind.BUY, TransactionKind.SELL -> item.formattedValue
                TransactionKind.SPEND, TransactionKind.RECEIVE -> if (transaction.isGift)
                    item.formattedValue
                else
                    transaction.shortOnChainAddress()
            }
            // A tap opens the detail screen for this transaction's id.
            itemView.tag = transaction.id
            itemView.setOnClickListener {
                context.startActivity(
                    TransactionDetailActivity.newIntent(context, transaction.id)
                )
            }
        }
    }

    /**
     * Replaced only by updateItems; getItemCount, getItemViewType and binding all read this list.
     */
    private var items: List<ListItem> = emptyList()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = createItemViewHolder(parent, viewType)

    /**
     * Every holder comes from createItemViewHolder, which returns only BaseViewHolder subclasses.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        bindItemViewHolder(holder as BaseViewHolder<ListItem>, position)

    override fun getItemCount(): Int = items.size

    /**
     * Position 0 matters only for headers: a header at position 0 is FIRST_ITEM and headers
     * anywhere else are plain HEADER; any item that is neither a header nor an upcoming item is
     * treated as a completed transaction.
     */
    override fun getItemViewType(position: Int): Int = when (val item = items[position]) {
        is ListItem.HeaderTransactionItem -> if (position == 0) {
            VIEW_TYPE_TRANSACTION_HEADER_FIRST_ITEM
        } else {
            VIEW_TYPE_TRANSACTION_HEADER
        }
        is ListItem.UpcomingTransactionItem -> VIEW_TYPE_RECURRING_TRANSACTION
        else -> VIEW_TYPE_COMPLETED_TRANSACTION
    }

    fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<ListItem> = when (viewType) {
        // The first header's top margin is set to zero at inflation, so the list starts flush with
        // its top edge.
        VIEW_TYPE_TRANSACTION_HEADER_FIRST_ITEM -> {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.header_item_view, parent, false)
            (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0 // blind cast
            // The header layout's root view is used directly as the title TextView.
            HeaderViewHolder(view as TextView)
        }
        VIEW_TYPE_TRANSACTION_HEADER -> {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.header_item_view, parent, false)
            HeaderViewHolder(view as TextView)
        }
        VIEW_TYPE_RECURRING_TRANSACTION -> {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.transaction_upcoming_row, parent, false)
            UpcomingTransactionViewHolder(view)
        }
        else -> {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_all_transactions_row, parent, false)
            PastTransactionViewHolder(view)
        }
    }

    fun bindItemViewHolder(holder: BaseViewHolder<ListItem>, position: Int) {
        holder.bind(items[position])
    }

    /**
     * The diff is computed between the old and new lists before the field is replaced, and the
     * field is replaced before dispatching. The dispatched notifications make RecyclerView read
     * the new list through getItemCount and onBindViewHolder.
     */
    fun updateItems(newListItems: List<ListItem>) {
        val diffResult = DiffUtil.calculateDiff(TransactionDiffCallback(items, newListItems))
        items = newListItems
        diffResult.dispatchUpdatesTo(this)
    }
}
