/*
 * Shows the coins of a collection purchase as a list and tracks how far each row's order has
 * progressed. The activity calls setItems with the allocations, then handleOrders, which marks
 * quote-only orders as errors and links the others to transaction ids, then handleTransactions,
 * which marks rows failed or completed by transaction id. A PublishProcessor holds the loading
 * flag: handleOrders sends false, handleTransactions sends whether any row is still loading, and
 * loadingStream exposes that flag without repeats. Tapping a row cross-fades to a detail panel,
 * and closing that panel fades back to the list.
 */
package com.velrivex.invest.ui.collections

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import com.velrivex.invest.R
import com.velrivex.invest.domain.actions.CollectionBuyOrder
import com.velrivex.invest.domain.transactions.model.Transaction
import com.velrivex.invest.domain.transactions.model.TransactionStatus
import com.velrivex.invest.setProgress
import com.velrivex.invest.ui.CoinOrderInfoView
import com.velrivex.invest.ui.QuoteIconView
import com.velrivex.invest.util.ViewAnimations as AnimatorUtils
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import kotlinx.android.synthetic.main.guided_collection_buy_view.view.*
import timber.log.Timber

class GuidedCollectionBuyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    CoinOrderInfoView.OnCloseListener,
    CollectionBuyAdapter.OnItemClickListener {

    /**
     * Has no initial value, so loadingStream subscribers see only the values sent after they
     * subscribe.
     */
    private val processor = PublishProcessor.create<Boolean>()

    val adapter: CollectionBuyAdapter = CollectionBuyAdapter(this)

    /**
     * Each read builds a new Flowable, and LATEST keeps only the newest click that has not yet
     * been consumed.
     */
    val confirmClicks: Flowable<Unit>
        get() = button_confirm
            .clicks().toFlowable(BackpressureStrategy.LATEST)

    val cancelClicks: Flowable<Unit>
        get() = close_icon
            .clicks().toFlowable(BackpressureStrategy.LATEST)

    val makeChangesButton: Button
        get() = button_dismiss

    val loadingStream: Flowable<Boolean>
        get() = processor.distinctUntilChanged().onBackpressureLatest()

    init {
        // The layout must be inflated before the synthetic view references below can resolve.
        LayoutInflater.from(context).inflate(R.layout.guided_collection_buy_view, this)
        coin_list.layoutManager = LinearLayoutManager(context)
        coin_list.adapter = adapter

        coin_info_view.listener = this
    }

    fun showCollectionInfo(collectionName: String, instructions: CharSequence, subText: CharSequence) {
        title.text = collectionName
        text1.text = instructions
        text2.text = subText
        // Makes links inside subText respond to taps.
        text2.movementMethod = LinkMovementMethod.getInstance()
    }

    fun setItems(listItems: List<BuyItem.CollectionBuyItem>) {
        progress.visibility = View.GONE
        // Hides the spinner and orders the rows by largest market cap first.
        adapter.setItems(
            listItems.sortedByDescending { it.marketCap }
        )
    }

    /**
     * While loading, confirm shows progress and the dismiss and close controls are disabled; false
     * turns them back on.
     */
    fun setButtonsLoading(isLoading: Boolean) {
        button_confirm.setProgress(isLoading)
        button_dismiss.isEnabled = !isLoading
        close_icon.isClickable = !isLoading
    }

    fun resetSelections() {
        adapter.resetAllStates()
    }

    /**
     * Fills the detail panel from the tapped row's quote pair, rate, spread and percentage, then
     * fades it in over the list.
     */
    override fun onItemClick(item: BuyItem.CollectionBuyItem) {
        val orderInfo = CoinOrderInfoView.OrderInfo(
            item.quote.from,
            item.fromCurrency,
            item.quote.to,
            item.toCurrency,
            item.quote.exchangeRate,
            item.quote.spread,
            item.percentage
        )
        coin_info_view.setOrderInfo(orderInfo)

        AnimatorUtils.crossFade(coin_info_container, coin_list)
    }

    fun handleOrders(orders: List<CollectionBuyOrder>) {
        // Loading is marked false before any row changes, so loadingStream reports done as soon as
        // orders arrive.
        processor.onNext(false)

        orders.forEach {
            // An order still in quote form gets the error icon. Any other order needs a
            // transaction id so that handleTransactions can find its row; without one the row
            // stays unchanged and only a debug line is logged.
            if (it.isQuote()) {
                adapter.setQuoteState(it.quoteId, QuoteIconView.QuoteIconState.ErrorState)
            } else {
                 val transactionId = it.transactionId
                 if (transactionId != null) {
                     adapter.setTransactionIdForQuote(it.quoteId, transactionId)
                 } else {
                     Timber.d("TransactionId expected for order: ${it}")
                 }
            }
        }
    }

    fun handleTransactions(transactions: List<Transaction>) {
        // Statuses other than FAILED and COMPLETED leave the row's icon as it is.
        transactions.forEach { transaction ->
            when (transaction.status) {
                TransactionStatus.FAILED -> {
                    adapter.setStateByTransactionId(transaction.id, QuoteIconView.QuoteIconState.ErrorState)
                }
                TransactionStatus.COMPLETED -> {
                    adapter.setStateByTransactionId(transaction.id, QuoteIconView.QuoteIconState.SuccessState)
                }
                else -> Unit
            }
        }

        // Done loading once no item is still waiting on its transaction
        processor.onNext(adapter.getCollectionItems().all { it.state != QuoteIconView.QuoteIconState.LoadingState })
    }

    /**
     * Reverses the cross-fade from onItemClick and shows the list again.
     */
    override fun onClose() {
        AnimatorUtils.crossFade(coin_list, coin_info_container)
    }

    /** The buy is complete: each row that has not failed shows its check. */
    fun showCompleted() = adapter.setCompleted()
}
