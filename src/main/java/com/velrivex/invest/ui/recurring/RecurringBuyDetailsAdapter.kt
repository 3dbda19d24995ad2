/*
 * Shows the details of one recurring buy as a RecyclerView list of mixed rows: an asset icon,
 * label and value rows, a pause switch, a delete row, spacers, a transactions header and past
 * transactions. The caller passes the rows to setItems. getItemViewType maps each row's class to a
 * type constant, onCreateViewHolder inflates the layout for that type, and onBindViewHolder casts
 * the row and fills its holder. User actions leave the adapter through two PublishProcessors.
 * Pause and delete intents go out through clickEvents, which enableClicks can block, and
 * detail-screen Intents go out through transactionClickEvents.
 */
package com.velrivex.invest.ui.recurring

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SwitchCompat
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.domain.collections.InvestmentCollection
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.models.RecurringOrderStatus
import com.velrivex.invest.domain.transactions.model.TransactionKind
import com.velrivex.invest.domain.transactions.model.TransactionListItem
import com.velrivex.invest.format.DateFormatter
import com.velrivex.invest.getFiatValueText
import com.velrivex.invest.getTransactionTitle
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.CurrencyIconView
import com.velrivex.invest.ui.recurring.RecurringBuyViewIntent.DeleteIntent
import com.velrivex.invest.ui.recurring.RecurringBuyViewIntent.Pause as PauseToggleIntent
import com.velrivex.invest.ui.transactions.detail.TransactionDetailActivity
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

class RecurringBuyDetailsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Rows of mixed types. Only each element's runtime class decides its view type, so an element
     * of any class outside the seven handled ones throws IllegalStateException in getItemViewType.
     */
    private var items: List<Any> = listOf()

    /** Gets adapter events. */
    val clickEvents: Flowable<UiEvent>
        get() = clickProcessor.onBackpressureLatest().filter { enableClicks == true }

    /** Gets past transaction click events. */
    val transactionClickEvents: Flowable<Intent>
        get() = transactionClickProcessor.onBackpressureLatest()

    /**
     * clickEvents reads this at the moment each event is emitted, not when it is subscribed. Only
     * an exact true lets pause and delete events through; false or null drops them. Transaction
     * clicks ignore this flag.
     */
    var enableClicks: Boolean? = true
    /**
     * Both are PublishProcessors, which drop events sent while nothing is subscribed.
     */
    private val clickProcessor = PublishProcessor.create<UiEvent>()
    /**
     * Carries ready-made Intents for the transaction detail screen. The adapter never starts them
     * itself, so a subscriber has to launch them.
     */
    private val transactionClickProcessor = PublishProcessor.create<Intent>()

    /**
     * Sets the value of [items].
     *
     * @param value New value for [items].
     */
    fun setItems(value: List<Any>) {
        items = value
        // Replaces the whole list without diffing, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The type chosen here must match a branch in onCreateViewHolder. For example, [IconItem,
        // SpacerItem, DeleteItem] yields types 0, 4 and 3.
        return when (items[position]) {
            is IconItem -> TYPE_ICON
            is RecurringDetailsItem -> TYPE_DETAILS_ITEM
            is RecurringDetailsPauseItem -> TYPE_ESTIMATED_VALUE
            is DeleteItem -> TYPE_DELETE
            is SpacerItem -> TYPE_SPACER
            is TransactionHeaderItem -> TYPE_TRANSACTION_HEADER
            is PastTransactionItem -> TYPE_PAST_TRANSACTION
            else -> throw IllegalStateException("Unknown position: $position")
        }
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): RecyclerView.ViewHolder {
        // Each layout is inflated with attachToRoot false, because the RecyclerView attaches the
        // row itself.
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_ICON -> IconViewHolder(
                    inflater.inflate(
                            R.layout.recurring_buy_detail_icon_item,
                            parent,
                            false
                    )
            )
            TYPE_DETAILS_ITEM -> RecurringDetailsItemViewHolder(
                    inflater.inflate(
                            R.layout.recurring_buy_details_item_view,
                            parent,
                            false
                    )
            )
            // The pause switch row uses the constant named TYPE_ESTIMATED_VALUE, which is 2.
            TYPE_ESTIMATED_VALUE -> PauseViewHolder(
                    inflater.inflate(R.layout.recurring_buy_details_pause_item, parent, false)
            )
            TYPE_DELETE ->
                DeleteViewHolder(
                        inflater.inflate(R.layout.recurring_buy_details_delete_item, parent, false)
                )
            TYPE_SPACER -> SpacerViewHolder(
                    inflater.inflate(R.layout.recurring_details_spacer_item, parent, false)
            )
            TYPE_TRANSACTION_HEADER -> TransactionHeaderViewHolder(
                    inflater.inflate(
                            R.layout.recurring_buy_details_transaction_header_item,
                            parent,
                            false
                    )
            )
            TYPE_PAST_TRANSACTION ->
                PastTransactionViewHolder(
                        inflater.inflate(R.layout.view_all_transactions_row, parent, false)
                )
            else -> throw IllegalStateException("Unknown viewType: $viewType")
        }
    }

    override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
    ) {
        // Holders are matched by class and the row is cast to the type that holder expects. Spacer
        // and header holders match no branch and get no binding, since their layouts need no data.
        val item = items[position]
        when (holder) {
            is IconViewHolder -> holder.bind(item as IconItem)
            is RecurringDetailsItemViewHolder -> holder.bind(item as RecurringDetailsItem)
            is PauseViewHolder -> holder.bind(item as RecurringDetailsPauseItem)
            is DeleteViewHolder -> holder.setupClickListener()
            is PastTransactionViewHolder -> holder.bind(item as PastTransactionItem)
        }
    }

    /** Recurring buy detail icon item data. */
    class IconItem(val cryptoAsset: Currency2?, val fiatAsset: InvestmentCollection?)

    /** The icon view holder. */
    inner class IconViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconView: CurrencyIconView = itemView.findViewById(R.id.currency_icon)
        private val titleView: TextView = itemView.findViewById(R.id.title)

        /**
         * Initializes the viewholder.
         *
         * @param item Icon item data.
         */
        @SuppressLint("ResourceType")
        fun bind(item: IconItem) {
            // If both assets are set, the crypto block runs second, so its icon and name replace
            // the collection's.
            item.fiatAsset?.let {
                iconView.setCollectionIcon(it)
                titleView.text = it.displayName
            }

            item.cryptoAsset?.let { asset ->
                iconView.setCurrencyIcon(asset)
                titleView.text = asset.name
            }
        }
    }

    /**
     * Data for one label and value row. A null text shows an empty value, and the divider is shown
     * by default.
     */
    class RecurringDetailsItem(
            val label: String,
            val text: String?,
            val showDivider: Boolean = true
    )

    /** The Recurring buy details item view holder. */
    inner class RecurringDetailsItemViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
        private val labelView: TextView = itemView.findViewById(R.id.label)
        private val textView: TextView = itemView.findViewById(R.id.text)
        private val dividerView: View = itemView.findViewById(R.id.divider)

        /**
         * Initializes the viewholder.
         *
         * @param item Recurring buy details item data.
         */
        fun bind(item: RecurringDetailsItem) {
            labelView.text = item.label
            textView.text = item.text
            // INVISIBLE, unlike GONE, keeps the divider's space, so rows have the same height with
            // or without it.
            dividerView.visibility = if (item.showDivider) VISIBLE else INVISIBLE
        }
    }

    /** Recurring buy details pause item data. */
    data class RecurringDetailsPauseItem(val status: RecurringOrderStatus)

    /** The pause view holder. */
    inner class PauseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val pauseSwitch: SwitchCompat = itemView.findViewById(R.id.pause_switch)

        /**
         * Initializes the viewholder.
         *
         * @param item Recurring buy details pause item data.
         */
        fun bind(item: RecurringDetailsPauseItem) {
            // The switch shows checked only when the order is PAUSED.
            pauseSwitch.isChecked = item.status == RecurringOrderStatus.PAUSED
            // The listener captures this bind's item and is replaced on each rebind. The emitted
            // value comes from the status at bind time, not from the switch's new state. For
            // example, a PAUSED order emits Pause(false) and any other status emits Pause(true).
            pauseSwitch.setOnClickListener {
                clickProcessor.onNext(
                        PauseToggleIntent(item.status != RecurringOrderStatus.PAUSED)
                )
            }
        }
    }

    /** Recurring buy details delete item data. */
    object DeleteItem

    /** The delete view holder. */
    inner class DeleteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /** Adds a click listener on the view button. */
        fun setupClickListener() {
            // The whole row is the click target. DeleteItem is a singleton with no data, so
            // binding only attaches this listener.
            itemView.setOnClickListener { clickProcessor.onNext(DeleteIntent) }
        }
    }

    /** Recurring buy details spacer data. */
    class SpacerItem

    /** The view holder. */
    inner class SpacerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /** Transaction header item data. */
    object TransactionHeaderItem

    /** The view holder. */
    inner class TransactionHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /** Past transaction item data. */
    data class PastTransactionItem(
            val transaction: TransactionListItem,
            val formattedFiatValue: String = "",
            val formattedValue: String = "",
            val formattedCurrencyName: String = "",
            val isLastItem: Boolean = false
    )

    /** The view holder. */
    inner class PastTransactionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var titleView =
                itemView.findViewById<TextView>(R.id.textview_view_portfolio_transactions_row_label)
        private val dateView =
                itemView.findViewById<TextView>(R.id.textview_view_portfolio_transactions_row_label2)
        private var amountView =
                itemView.findViewById<TextView>(R.id.textview_view_portfolio_transactions_row_value)
        private val amountView2 =
                itemView.findViewById<TextView>(R.id.textview_view_portfolio_transactions_row_value2)
        private val dividerView = itemView.findViewById<View>(R.id.delimiter)

        /**
         * Initializes the viewholder.
         *
         * @param item Past transaction item data.
         */
        @SuppressLint("SetTextI18n")
        fun bind(item: PastTransactionItem) =
                with(itemView.context) {
                    // GONE removes the divider and its space below the last transaction row.
                    dividerView.visibility = if (item.isLastItem) GONE else VISIBLE

                    // The list item wraps the domain transaction, and every field below is read
                    // from that inner object.
                    val transaction = item.transaction.transaction
                    titleView.text =
                            transaction.getTransactionTitle(this, item.formattedCurrencyName)

                    if (transaction.isFromRecurringOrder) {
                        // The recurring marker is tinted light gray and placed to the left of the
                        // date text. The intrinsic-bounds variant gives it a size, so it actually
                        // draws.
                        ContextCompat.getDrawable(this, R.drawable.ic_recurring_small)?.let {
                            it.setTint(ContextCompat.getColor(this, R.color.design_gray_light_text))
                            dateView.setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
                        }
                    } else {
                        // Clears any marker left on a recycled holder that last showed a recurring
                        // transaction.
                        dateView.setCompoundDrawables(null, null, null, null)
                    }

                    dateView.text = DateFormatter.format2(transaction.transactedAt)
                    amountView.text = transaction.getFiatValueText(this, item.formattedFiatValue)
                    // BUY and SELL show the preformatted crypto value, DEPOSIT and WITHDRAWAL show
                    // the fiat account description, and UNKNOWN shows blank text.
                    when (transaction.kind) {
                        TransactionKind.BUY, TransactionKind.SELL ->
                            amountView2.text = item.formattedValue
                        TransactionKind.DEPOSIT, TransactionKind.WITHDRAWAL ->
                            amountView2.text = transaction.fiatAccountDescription
                        TransactionKind.UNKNOWN -> amountView2.text = ""
                        else -> {
                        }
                    }

                    // The Intent is built when the row is clicked, using the bound transaction's
                    // id and this row's context.
                    itemView.setOnClickListener {
                        transactionClickProcessor.onNext(
                                TransactionDetailActivity.newIntent(this, transaction.id)
                        )
                    }
                }
    }

    /**
     * View-type ids. They must stay distinct and agree between getItemViewType and
     * onCreateViewHolder.
     */
    companion object {
        private const val TYPE_ICON: Int = 0
        private const val TYPE_DETAILS_ITEM: Int = 1
        private const val TYPE_ESTIMATED_VALUE: Int = 2
        private const val TYPE_DELETE: Int = 3
        private const val TYPE_SPACER: Int = 4
        private const val TYPE_TRANSACTION_HEADER: Int = 5
        private const val TYPE_PAST_TRANSACTION: Int = 6
    }
}
