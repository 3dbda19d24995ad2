/*
 * Shows the details of one transaction, picked by an id passed through newIntent, as a colored
 * toolbar, a title, an icon and a list of label and value rows. onCreate builds a dependency
 * component around that id, injects the presenter and sets up the list with a divider. Between
 * onStart and onStop the activity is attached to the presenter and subscribes to its state stream.
 * Each distinct loaded state is turned, on the main thread, into colors, a title, an icon and a
 * fresh row list that replaces the adapter's items. The view emits no UI events of its own.
 */
package com.velrivex.invest.ui.transactions.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.transactions.model.Transaction
import com.velrivex.invest.domain.transactions.model.TransactionKind
import com.velrivex.invest.domain.transactions.model.TransactionStatus
import com.velrivex.invest.format.DateFormatter
import com.velrivex.invest.format.DatePattern
import com.velrivex.invest.format.MoneyDisplayMapper
import com.velrivex.invest.format.MoneyFormatter
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.setEdgeGlowColor
import com.velrivex.invest.setToolbar
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.CurrencyIconView
import com.velrivex.invest.ui.NavigationIcon

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

import kotlinx.android.synthetic.main.transaction_detail_activity.*

class TransactionDetailActivity : BaseActivity() , MviView<TransactionDetailsViewModel> {

    // Read from the launching intent in onCreate and handed to the presenter factory, so it must
    // be set before the component is built.
    private lateinit var transactionId: String

    @Inject lateinit var presenter: TransactionDetailPresenter

    @Inject lateinit var formatter: MoneyDisplayMapper

    private lateinit var adapter: TransactionDetailAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra is written only by newIntent in the companion object, under
        // EXTRA_TRANSACTION_ID.
        transactionId = intent.getStringExtra(EXTRA_TRANSACTION_ID)
        // The component is built and injected before setContentView, so presenter is ready before
        // onStart attaches to it.
        TransactionDetailComponentImpl.builder()
                .appComponent(appComponent())
                .activityHolder(ActivityHolder(this))
                .module(TransactionDetailPresenterFactory(transactionId))
                .build()
                .apply {
                    graph = this
                    inject(this@TransactionDetailActivity)
                }
        setContentView(R.layout.transaction_detail_activity)

        toolbar.setToolbar(NavigationIcon.CLOSE, onNavigationClicked = { finish() })
        adapter = TransactionDetailAdapter()
        recycler.adapter = adapter
        recycler.layoutManager = LinearLayoutManager(this)
        // The divider is added only when the drawable resolves; otherwise the list has no
        // separators.
        ContextCompat.getDrawable(this, R.drawable.list_divider)?.let {
            val decoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
            decoration.setDrawable(it)
            recycler.addItemDecoration(decoration)
        }
    }

    override fun onStart() {
        super.onStart()
        // Attach comes before subscribing to states; onStop detaches again, so this pairing
        // repeats on every start.
        presenter.attachView(this)
        // observeOn sits before map because the mapping writes to the toolbar, window and list,
        // which must happen on the main thread. distinctUntilChanged skips a re-render when the
        // presenter repeats an equal state.
        onStartDisposables.add(presenter.states
                .distinctUntilChanged()
                .filter (DetailStateFilter)
                .observeOn(AndroidSchedulers.mainThread())
                .map { vm ->
                    val txn = vm.transaction!!
                    val currency = vm.currency
                    val baseCurrency = vm.baseCurrency

                    // Color pair is (toolbar and edge glow, status bar): failed transactions get
                    // gray and neutral, deposits and withdrawals the app's primary colors, and
                    // every other kind the currency's own color and its darker shade.
                    val (color, colorDark) = if (txn.status == TransactionStatus.FAILED) {
                        val failedColor = ContextCompat.getColor(this, R.color.design_gray_light_text)
                        val statusColor = ContextCompat.getColor(this, R.color.status_bar_neutral)
                        failedColor to statusColor
                    } else {
                        when (txn.kind) {
                            TransactionKind.DEPOSIT, TransactionKind.WITHDRAWAL -> {
                                val colorPrimary = ContextCompat.getColor(this, R.color.primary)
                                val colorPrimaryDark = ContextCompat.getColor(this, R.color.primary_dark)
                                colorPrimary to colorPrimaryDark
                            }

                            else -> currency!!.colorReal to currency.getDarkerColor()
                        }
                    }

                    toolbar.setBackgroundColor(color)
                    window.statusBarColor = colorDark
                    recycler.setEdgeGlowColor(color)
                    // currency is forced non-null here for every kind, including deposits and
                    // withdrawals, whose colors did not need it.
                    toolbar_title.text = buildTransactionTitle(txn, currency!!)

                    val items = mutableListOf<TransactionDetailItem>()

                    // Kind-specific rows come first; date, status and reference id are appended
                    // after this block for every kind. Kinds outside these three groups add no
                    // rows here and call neither icon helper, so both icons keep their layout
                    // visibility.
                    when (txn.kind) {
                        TransactionKind.DEPOSIT, TransactionKind.WITHDRAWAL -> {
                            showBankIcon()

                            txn.fiatAccountDescription?.let { accountName ->
                                items.add(TransactionDetailItem(
                                        label = getString(R.string.account),
                                        value = accountName
                                ))
                            }
                            items.add(TransactionDetailItem(
                                    label = getString(R.string.amount),
                                    value = MoneyFormatter.formatMoney(txn.amount, currency)
                            ))
                        }

                        TransactionKind.SPEND, TransactionKind.RECEIVE -> {
                            // A failed send or receive gets the incomplete icon variant; created
                            // or processing still counts as complete for the icon.
                            showCurrencyIcon(currency, txn.status != TransactionStatus.FAILED)

                            // Only outgoing sends show a recipient row; receives start at the
                            // amount.
                            if (txn.kind == TransactionKind.SPEND) {
                                items.add(TransactionDetailItem(
                                        label = getString(R.string.design_label_to),
                                        value = txn.recipient
                                ))
                            }
                            items.add(TransactionDetailItem(
                                    label = getString(R.string.design_label_amount),
                                    value = MoneyFormatter.formatMoney(txn.amount, currency)
                            ))
                            // Fees are shown in the base currency, while amount and total use the
                            // transaction's currency.
                            items.add(TransactionDetailItem(
                                    label = getString(R.string.design_label_fees),
                                    value = MoneyFormatter.formatMoney(txn.fees, baseCurrency)
                            ))
                            // For a gift the total is forced to a zero amount in the base
                            // currency; otherwise it repeats the amount. A gift of 0.5 units
                            // therefore shows Amount 0.5 but Total zero.
                            items.add(TransactionDetailItem(
                                    label = getString(R.string.design_label_total),
                                    value = if (txn.isGift) {
                                        MoneyFormatter.formatMoney(Money.zero(baseCurrency!!.code), baseCurrency)
                                    } else {
                                        MoneyFormatter.formatMoney(txn.amount, currency)
                                    }
                            ))
                        }

                        TransactionKind.BUY, TransactionKind.SELL -> {
                            showCurrencyIcon(currency, txn.status != TransactionStatus.FAILED)
                            // The first row is the base-currency equivalent, labelled as a
                            // recurring amount when the order came from a recurring order and as
                            // the total otherwise.
                            items.add(TransactionDetailItem(
                                    label = if (txn.isFromRecurringOrder) {
                                        getString(R.string.recurring_amount)
                                    } else {
                                        getString(R.string.design_label_total)
                                    },
                                    value = MoneyFormatter.formatMoney(txn.equivalent, baseCurrency)
                            ))
                            items.add(TransactionDetailItem(
                                    label = getString(R.string.design_label_order),
                                    value = MoneyFormatter.formatMoney(txn.amount, currency)
                            ))
                            // The price row fills the exchange-rate template with the rate
                            // formatted in the base currency and the currency's code.
                            items.add(TransactionDetailItem(
                                    label = getString(R.string.design_label_price),
                                    value = getString(R.string.exhange_rate_template,
                                            MoneyFormatter.formatMoney(txn.exchangeRate, baseCurrency),
                                            currency.code)
                            ))
                            items.add(TransactionDetailItem(
                                    label = getString(R.string.design_label_fees),
                                    value = MoneyFormatter.formatMoney(txn.fees, baseCurrency)
                            ))

                            txn.fiatAccountDescription?.let { account ->
                                items.add(TransactionDetailItem(
                                        label = getString(R.string.account),
                                        value = account
                                ))
                            }
                        }

                        else -> {}
                    }

                    items.add(TransactionDetailItem(
                            label = getString(R.string.design_label_date),
                            value = DateFormatter
                                    .format2(txn.transactedAt, DatePattern.FULL)
                    ))
                    // The status icon is set only for failed and completed; other statuses show
                    // none. The row also carries the transaction's infoDetails as an extra line.
                    items.add(TransactionDetailItem(
                            label = getString(R.string.design_label_status),
                            value = buildStatusLabel(txn),
                            imageRes = when (txn.status) {
                                TransactionStatus.FAILED -> R.drawable.ic_incomplete
                                TransactionStatus.COMPLETED -> R.drawable.ic_complete_icon
                                else -> null
                            },
                            extraLine = txn.infoDetails
                    ))
                    // The reference id row is the only one marked tapToCopy.
                    items.add(TransactionDetailItem(
                            label = getString(R.string.design_label_reference_id),
                            value = txn.id,
                            tapToCopy = true
                    ))

                    // A new list is built for each state, so setItems always receives a complete
                    // replacement.
                    items
                }
                .subscribe { items ->
                    adapter.setItems(items)
                })
    }

    // Exactly one of the two icon views is visible after either helper runs.
    private fun showBankIcon() {
        currency_icon.visibility = View.GONE
        bank_icon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.design_ic_bank_and_phone))
        bank_icon.visibility = View.VISIBLE
    }

    private fun showCurrencyIcon(currency: Currency2, isComplete: Boolean) {
        bank_icon.visibility = View.GONE
        currency_icon.setCurrencyIcon(currency, if (isComplete) {
            CurrencyIconView.IconType.TRANSACTION
        } else {
            CurrencyIconView.IconType.TRANSACTION_INCOMPLETE
        })
        currency_icon.visibility = View.VISIBLE
    }

    // Picks a kind-specific string trio and a status-specific entry from it, then formats it with
    // one argument; unknown kinds or statuses give DASH.
    private fun buildTransactionTitle(txn: Transaction,
                                      currency: Currency2): String {
        // Each array is ordered failed, completed, in progress, matching the indices chosen below.
        val stringResIds: Array<Int> = when (txn.kind) {
            TransactionKind.BUY -> arrayOf(R.string.purchase, R.string.purchased, R.string.purchasing)
            TransactionKind.SELL -> arrayOf(R.string.sell, R.string.sold, R.string.selling)
            TransactionKind.DEPOSIT -> arrayOf(R.string.deposit, R.string.deposited, R.string.depositing)
            TransactionKind.WITHDRAWAL -> arrayOf(R.string.withdraw, R.string.withdrew, R.string.withdrawing)
            TransactionKind.SPEND -> arrayOf(R.string.send, R.string.sent, R.string.sending)
            // Receives split on isGift so gifts get their own wording.
            TransactionKind.RECEIVE -> if (txn.isGift) {
                arrayOf(R.string.receive_gift, R.string.received_gift, R.string.receiving_gift)
            } else {
                arrayOf(R.string.receive, R.string.received, R.string.receiving)
            }

            else -> return DASH
        }
        // CREATED and PROCESSING share the in-progress string, index 2.
        val textRes = when (txn.status) {
            TransactionStatus.FAILED -> stringResIds[0]
            TransactionStatus.COMPLETED -> stringResIds[1]
            TransactionStatus.CREATED, TransactionStatus.PROCESSING -> stringResIds[2]
            else -> return DASH
        }
        // A failed title is formatted with the incomplete string, not the currency; otherwise fiat
        // currencies use displayCode and others their name. A completed BUY of a non-fiat currency
        // resolves to getString(R.string.purchased, currency.name).
        return if (txn.status == TransactionStatus.FAILED) {
            getString(textRes, resources.getString(R.string.incomplete))
        } else {
            if (currency.isFiat) {
                getString(textRes, currency.displayCode)
            } else {
                getString(textRes, currency.name)
            }
        }
    }

    // Uses the same status grouping as the title, so both agree; statuses outside it show DASH.
    private fun buildStatusLabel(txn: Transaction) = when (txn.status) {
        TransactionStatus.FAILED -> getString(R.string.incomplete)
        TransactionStatus.COMPLETED -> getString(R.string.complete)
        TransactionStatus.CREATED, TransactionStatus.PROCESSING -> getString(R.string.in_progress)
        else -> DASH
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
    }

    // This screen sends nothing to the presenter, so the event stream never emits or completes.
    override fun uiEvents(): Flowable<UiEvent> {
        return Flowable.never()
    }

    override val screenName: String = "Transaction Detail"

    companion object {
        private const val EXTRA_TRANSACTION_ID = "extra.transaction.id"
        private const val DASH = "--"

        /**
         * The only place the transaction id extra is put, and the key that onCreate reads.
         */
        fun newIntent(context: Context, transactionId: String): Intent {
            return Intent(context, TransactionDetailActivity::class.java).apply {
                putExtra(EXTRA_TRANSACTION_ID, transactionId)
            }
        }
    }

}
