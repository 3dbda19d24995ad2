/*
 * A confirmation panel for buying a collection of coins: it inflates one layout holding a list of
 * order rows and a coin detail pane, and cross-fades between them when a row is clicked or the
 * pane is closed. Subclasses must assign adapter first. Order results go to updateOrders, then
 * transaction results to updateTransactions; each pushes a done flag into statusProcessor, whose
 * first value after subscribing is what getAllDoneFlowable hands out.
 */
package com.velrivex.invest.ui.collections

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.velrivex.invest.R
import com.velrivex.invest.domain.actions.CollectionBuyOrder
import com.velrivex.invest.domain.transactions.model.Transaction
import com.velrivex.invest.domain.transactions.model.TransactionStatus
import com.velrivex.invest.ui.CoinOrderInfoView
import com.velrivex.invest.ui.QuoteIconView
import com.velrivex.invest.util.ViewAnimations
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import timber.log.Timber

abstract class BaseConfirmView @JvmOverloads
constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr), CoinOrderInfoView.OnCloseListener,
    CollectionBuyAdapter.OnItemClickListener {

    // Looked up lazily, on first access, so the search runs after init has inflated the layout.
    private val buttonPositiveDelegate = lazy { findViewById<Button>(R.id.button_confirm) }

    val buttonPositive: Button by buttonPositiveDelegate

    private val buttonNegativeDelegate = lazy { findViewById<Button>(R.id.button_dismiss) }

    val buttonNegative: Button by buttonNegativeDelegate

    // Hot processor with no replay: a subscriber sees only flags pushed after it subscribed.
    private val statusProcessor = PublishProcessor.create<Boolean>()

    // Not set here; a subclass assigns it in its own init, which runs after this one, and every
    // list method below throws while it is unset.
    lateinit var adapter: CollectionBuyAdapter

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.collection_buy_confirm_dialog, this)

        findViewById<CoinOrderInfoView>(R.id.coin_info_view)
            .listener = this@BaseConfirmView
    }

    open fun setItems(listItems: List<BuyItem.CollectionBuyItem>) {

        // Rows are sorted before they reach the adapter, so the caller's order is discarded.
        adapter.setItems(listItems.sortedWith(
            OrderItemComparator()
        ))
    }

    open fun setFailedItems(items: List<BuyItem.FailedCollectionBuyItem>) {
        adapter.setItems(items.sortedWith(
            FailedItemComparator()
        ))
    }

    fun transitionToConfirm() {
        ViewAnimations.crossFade(
            findViewById(R.id.confirm_view),
            findViewById<CoinOrderInfoView>(R.id.coin_info_view)
        )
    }

    // Completes after one value: the first flag pushed after subscribing, which is the false from
    // updateOrders if that call comes later.
    fun getAllDoneFlowable(): Flowable<Boolean> {
        return statusProcessor
            .firstElement()
            .toFlowable()
    }

    fun clearItems() {
        adapter.resetAllStates()
    }

    class FailedItemComparator : Comparator<BuyItem.FailedCollectionBuyItem> {
        override fun compare(
            o: BuyItem.FailedCollectionBuyItem,
            o1: BuyItem.FailedCollectionBuyItem
        ): Int {
            // Ascending by percentage, so the smallest share comes first.
            return compareValues(o.percentage, o1.percentage)
        }
    }

    // Largest market cap first.
    class OrderItemComparator : Comparator<BuyItem.CollectionBuyItem> {
        override fun compare(
            o: BuyItem.CollectionBuyItem,
            o1: BuyItem.CollectionBuyItem
        ): Int {
            // Arguments are swapped to reverse the order: with o at 5 and o1 at 9 the result is
            // positive, so 9 goes first.
            return compareValues(o1.marketCap, o.marketCap)
        }
    }

    override fun onClose() {
        ViewAnimations.crossFade(
            findViewById(R.id.confirm_view),
            findViewById<CoinOrderInfoView>(R.id.coin_info_view)
        )
    }

    override fun onItemClick(item: BuyItem.CollectionBuyItem) {
        // Copies the row's quote and currencies into the detail pane before showing it, so the
        // pane reflects the clicked row.
        findViewById<CoinOrderInfoView>(R.id.coin_info_view).setOrderInfo(
            CoinOrderInfoView.OrderInfo(
                item.quote.from,
                item.fromCurrency,
                item.quote.to,
                item.toCurrency,
                item.quote.exchangeRate,
                item.quote.spread,
                item.percentage
            ))

        // Same two views as onClose, in the opposite argument order.
        ViewAnimations.crossFade(
            findViewById(R.id.coin_info_view),
            findViewById<LinearLayout>(R.id.confirm_view)
        )
    }

    open fun updateOrders(orders: List<CollectionBuyOrder>) {
        // Marks the buy as not done before any row changes.
        statusProcessor.onNext(false)
        orders.forEach { order ->
            when {
                // An order still in quote form gets the error icon; any other order must carry a
                // transaction id, which links its row for updateTransactions.
                order.isQuote() -> {
                    adapter.setQuoteState(order.quoteId,
                        QuoteIconView.QuoteIconState.ErrorState)
                }

                else -> {
                    // A missing id is only logged; the row keeps its current state.
                    order.transactionId?.let {
                        adapter.setTransactionIdForQuote(order.quoteId, it)
                    } ?: Timber.d("TransactionId expected for order: $order")
                }
            }
        }
    }

    open fun updateTransactions(transactions: List<Transaction>) {
        transactions.forEach { transaction ->

            when (transaction.status) {
                // Only FAILED and COMPLETED change a row; other statuses leave it as it is.
                TransactionStatus.FAILED -> {
                    adapter.setStateByTransactionId(
                        transaction.id,
                        QuoteIconView.QuoteIconState.ErrorState)
                }

                TransactionStatus.COMPLETED -> {
                    adapter.setStateByTransactionId(
                        transaction.id,
                        QuoteIconView.QuoteIconState.SuccessState)
                }

                else -> Unit
            }
        }

        // Done only when no row is still loading: with rows in Success, Error and Loading, isDone
        // is false.
        val isDone = adapter
            .getCollectionItems()
            .all { it.state != QuoteIconView.QuoteIconState.LoadingState }

        statusProcessor.onNext(isDone)
    }

    /** The buy is complete: each row that has not failed shows its check. */
    fun showCompleted() = adapter.setCompleted()
}
