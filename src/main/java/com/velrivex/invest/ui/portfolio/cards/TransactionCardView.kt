/*
 * Portfolio card that lists up to five recent transactions in fixed rows, with a view-all link
 * below them. Construction inflates the layout and builds the cards component, which receives the
 * view. Attach registers the view with the presenter, subscribes to its states to rebuild the
 * rows, and routes view-all clicks to the all-transactions screen. Detach releases the presenter
 * and drops both subscriptions. Each row is styled by its position in the list: corner background,
 * divider visibility and a click handler for that transaction.
 */
package com.velrivex.invest.ui.portfolio.cards

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.R as ViewIds
import com.velrivex.invest.activityComponent
import com.velrivex.invest.domain.transactions.model.TransactionKind
import com.velrivex.invest.domain.transactions.model.TransactionListItem
import com.velrivex.invest.format.DateFormatter
import com.velrivex.invest.format.DatePattern
import com.velrivex.invest.format.MoneyFormatter
import com.velrivex.invest.getFiatValueText
import com.velrivex.invest.getTransactionIcon
import com.velrivex.invest.getTransactionTitle
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.setSelectableBackground
import com.velrivex.invest.ui.CurrencyIconView
import com.velrivex.invest.ui.transactions.AllTransactionsActivity
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class TransactionCardView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val addExtraSideMargin: Boolean = false
) :
    FrameLayout(context, attrs, defStyleAttr), MviView<TransactionCardViewModel> {

    /**
     * Holds the state and click subscriptions of the current attach. It is cleared rather than
     * disposed on detach, so it stays usable for the next attach.
     */
    private val disposables = CompositeDisposable()

    /**
     * Fixed row slots: slot i shows item i, so at most five items appear and any later ones are
     * ignored.
     */
    private val transactionViewIds = arrayOf(
        R.id.transaction1,
        R.id.transaction2,
        R.id.transaction3,
        R.id.transaction4,
        R.id.transaction5
    )

    @Inject
    lateinit var presenter: TransactionCardViewPresenter


    init {
        FrameLayout.inflate(context, R.layout.transaction_card_view, this)

        // Builds the cards component from the activity component and hands it this view. The
        // lateinit presenter is first read in onAttachedToWindow.
        CardsComponent.builder().appComponent(context.activityComponent())
            .cardsModule(TransactionCardPresenterFactory())
            .build()
            .onCardBound(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attachView(this)

        // The cast assumes the parent supplies MarginLayoutParams. The params are assigned back to
        // the view so the margin and size changes take effect.
        val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
        if (addExtraSideMargin) {
            layoutParams.marginStart = resources.getDimensionPixelSize(R.dimen.padding_10)
            layoutParams.marginEnd = resources.getDimensionPixelSize(R.dimen.padding_10)
        }
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.layoutParams = layoutParams

        // Each state becomes an items/flag pair, is delivered on the main thread, and rebuilds all
        // five rows and the view-all link's visibility.
        disposables.add(
            presenter.states
                .map(TransactionsPairMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (transactions, hasMoreTransactions) ->
                    bindTransactions(transactions, hasMoreTransactions)
                    findViewById<TextView>(ViewIds.id.view_all).visibility =
                        if (hasMoreTransactions) View.VISIBLE else View.GONE
                }
        )
        // Clicks become a Flowable that keeps only the latest under backpressure. Each click is
        // paired with the newest state to get its currency code, so withLatestFrom drops any click
        // made before the first state.
        disposables.add(
            findViewById<TextView>(ViewIds.id.view_all).clicks()
                .toFlowable(BackpressureStrategy.LATEST)
                .withLatestFrom(presenter.states) { _: Unit, state: TransactionCardViewModel ->
                    timber.log.Timber.i("Clicked on View All Transactions ${state.currencyCode}")
                    AllTransactionsActivity.createIntent(context, state.currencyCode)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    context.startActivity(it)
                }
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.detachView()
        disposables.clear()
    }

    /**
     * The card sends no UI events to the presenter; its interactions are handled directly by the
     * click subscription and the row listeners.
     */
    override fun uiEvents(): Flowable<UiEvent> {
        return Flowable.never()
    }


    private fun bindTransactions(
        transactions: List<TransactionListItem>,
        hasMoreTransactions: Boolean
    ) {
        // Every slot is visited on each state, and slots without an item end up hidden. An empty
        // list hides all five and never reaches first() or last().
        transactionViewIds.forEachIndexed { index, id ->
            val transactionTextView: View = findViewById(id)
            val transactionListItem = transactions.getOrNull(index)
            if (transactionListItem != null) {
                transactionTextView.apply {
                    val (currency, fiatCurrency, transaction) = transactionListItem

                    // The currency icon is always hidden. The transaction icon is made visible
                    // only when getTransactionIcon returns one.
                    findViewById<CurrencyIconView>(ViewIds.id.currency_icon).visibility = View.GONE

                    transaction.getTransactionIcon()?.let { icon ->
                        findViewById<ImageView>(ViewIds.id.icon).visibility = View.VISIBLE
                        findViewById<ImageView>(ViewIds.id.icon).setImageResource(icon)
                    }

                    findViewById<TextView>(R.id.label).text = transaction.getTransactionTitle(this.context, currency.displayCode)
                    findViewById<TextView>(ViewIds.id.label2).apply {
                        text = DateFormatter.format2(transaction.transactedAt, DatePattern.TRANSACTION)

                        if (transaction.isFromRecurringOrder) {
                            ContextCompat.getDrawable(context, R.drawable.ic_recurring_small)?.let { drawable ->
                                drawable.setTint(ContextCompat.getColor(context, R.color.design_gray_light_text))
                                setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                            }
                        }
                    }
                    findViewById<TextView>(ViewIds.id.amount).text = transaction.getFiatValueText(this.context, MoneyFormatter.formatMoney(transaction.equivalent, fiatCurrency))
                    // The second line depends on the kind. Buys, sells and gifts show the crypto
                    // amount, deposits and withdrawals show the fiat account, other receives and
                    // spends show a short on-chain address, and UNKNOWN shows nothing.
                    findViewById<TextView>(ViewIds.id.occurrence).text = when (transaction.kind) {
                        TransactionKind.UNKNOWN -> ""
                        TransactionKind.SELL,
                        TransactionKind.BUY -> MoneyFormatter.formatMoney(transaction.amount, currency)
                        TransactionKind.WITHDRAWAL,
                        TransactionKind.DEPOSIT -> transaction.fiatAccountDescription
                        TransactionKind.RECEIVE,
                        TransactionKind.SPEND -> if (transaction.isGift) {
                            MoneyFormatter.formatMoney(transaction.amount, currency)
                        } else {
                            transaction.shortOnChainAddress()
                        }
                    }
                    // Each row gets a new listener bound to its transaction, which replaces the
                    // listener from the previous state.
                    setOnClickListener(
                        TransactionClickListener(
                            transaction,
                            this,
                            index,
                            this@TransactionCardView,
                            transactions,
                            hasMoreTransactions
                        )
                    )
                    val isSingleItem = transactions.size == 1
                    val isFirstTransaction = transactions.size == 2
                    // Position is found by comparing transactions, so a row whose transaction
                    // equals the first or last item's is treated as that end.
                    val isElementFirstTransaction = transactions.first().transaction == transaction
                    val isElementLastTransaction = transactions.last().transaction == transaction
                    // Rounded card corners depend on the row's position in the list
                    when {
                        isSingleItem -> {
                            background =
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.design_material_card_bg
                                )
                        }
                        isElementFirstTransaction -> {
                            background =
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.material_card_item_background_top
                                )
                        }
                        isElementLastTransaction && !hasMoreTransactions -> {
                            background =
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.material_card_item_background_bottom
                                )
                        }
                        else -> {
                            setSelectableBackground()
                        }
                    }
                    // With three items and no more: size - 2 = 1, so rows 1 and 2 hide the divider
                    // and row 0 shows it. With more items, size - 1 = 2 leaves only row 2 hidden.
                    // With exactly two items, both rows hide it.
                    val isLastTransactionHidden =
                        (isElementFirstTransaction && isFirstTransaction) || (hasMoreTransactions && transactions.size - 1 <= index) ||
                            (!hasMoreTransactions && transactions.size - 2 <= index)

                    findViewById<View>(ViewIds.id.delimiter).visibility =
                        if (isLastTransactionHidden) View.GONE else View.VISIBLE
                }
            }
            transactionTextView.visibility =
                if (transactionListItem != null) View.VISIBLE else View.GONE
        }
    }
}
