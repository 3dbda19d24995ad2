/*
 * Shows one recurring buy order's details and turns the user's actions on it into intents for a
 * presenter. onCreate reads the order id from the launching intent, builds the injection graph
 * around it, and prepares three dialogs, the toolbar and the list. onStart attaches this view and
 * subscribes to several projections of presenter.states, each reacting to one field: progress,
 * finish, deleted, error, order contents or delete confirmation. User actions return to the
 * presenter through uiEvents, which merges adapter clicks with the intents the delete dialog
 * pushes into eventProcessor.
 */
package com.velrivex.invest.ui.recurring

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ProgressBar
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.getFrequencyDescription
import com.velrivex.invest.setToolbar
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.format.DisplayStyle
import com.velrivex.invest.format.MoneyDisplayMapper
import com.velrivex.invest.format.MoneyFormatter
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.NavigationIcon
import com.velrivex.invest.ui.recurring.RecurringBuyDetailsAdapter.*
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.processors.BehaviorProcessor
import javax.inject.Inject

class RecurringBuyDetailsActivity : BaseActivity(), MviView<RecurringBuyDetailsViewState> {
    @Inject lateinit var presenter: RecurringBuyDetailsPresenter
    @Inject lateinit var formatter: MoneyDisplayMapper

    private lateinit var dialog: AlertDialog
    private lateinit var finishDialog: AlertDialog
    private lateinit var confirmDeleteDialog: AlertDialog

    private val adapter = RecurringBuyDetailsAdapter()
    /**
     * Carries dialog-driven intents (Confirm, Back) into uiEvents; being a BehaviorProcessor, a
     * subscriber that attaches later first receives the most recent intent.
     */
    private val eventProcessor = BehaviorProcessor.create<RecurringBuyViewIntent>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The value is nullable and goes to the presenter provider unchecked; createIntent is the
        // path that always sets this extra.
        val recurringOrderId = intent.getStringExtra(EXTRA_ORDER_ID)

        // Injection must finish before onStart, because presenter and formatter are lateinit and
        // are first read there.
        RecurringBuyDetailsComponentImpl.builder()
            .setCoreComponent(appComponent())
            .setAppComponent(ActivityHolder(this))
            .setPresenterProvider(
                RecurringBuyDetailsPresenterProvider(recurringOrderId)
            )
            .build()
            .also { it.inject(this) }
            .also { graph = it }

        setContentView(R.layout.recurring_buy_details_activity)

        // Reused for every error: its title and message are replaced each time an error state
        // arrives.
        dialog = AlertDialog.Builder(this)
            .setPositiveButton(android.R.string.ok, null)
            .create()

        // Both OK and cancel (back key or outside tap) close the activity, so the user cannot stay
        // on a screen with no order.
        finishDialog = AlertDialog.Builder(this)
            .setMessage(R.string.recurring_order_not_found)
            .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
            .setOnCancelListener { finish() }
            .create()

        confirmDeleteDialog = AlertDialog.Builder(this)
            .setPositiveButton(R.string.design_action_delete) { _, _ ->
                eventProcessor.onNext(RecurringBuyViewIntent.Confirm)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .setOnDismissListener {
                // A dismiss follows any way the dialog closes, including after the delete button,
                // so a Confirm is always followed by a Back.
                eventProcessor.onNext(RecurringBuyViewIntent.Back)
            }
            .apply {
                setMessage(getString(R.string.recurring_buy_delete_dialog_msg))
            }
            .create()

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setToolbar(
            toolbarMode = NavigationIcon.BACK,
            onNavigationClicked = { finish() }
        )

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_details)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = this.adapter
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)

        // distinctUntilChanged keeps the spinner and click toggling from running again for states
        // with the same inProgress value.
        onStartDisposables.add(presenter.states
            .map { it.inProgress }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { inProgress ->
                findViewById<ProgressBar>(R.id.progress_bar).visibility =
                    if (inProgress) View.VISIBLE else View.INVISIBLE
                // Blocks list clicks while a request runs, so new intents cannot be sent during
                // that time.
                adapter.enableClicks = !inProgress
            })

        // The filter passes only true values after distinctUntilChanged, so the dialog shows once
        // per false-to-true change.
        onStartDisposables.add(presenter.states
            .map { it.finishNow }
            .distinctUntilChanged()
            .filter { it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { finishDialog.show() })

        // The key selector compares only hasBeenDeleted, so the first state with it set closes the
        // activity.
        onStartDisposables.add(presenter.states
            .distinctUntilChanged { vm -> vm.hasBeenDeleted }
            .filter { vm -> vm.hasBeenDeleted }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { finish() })

        // An unchanged error value is not shown twice; the null filter is what lets the !! below
        // pass.
        onStartDisposables.add(presenter.states
            .distinctUntilChanged { vm -> vm.error }
            .filter { vm -> vm.error != null }
            .map { vm -> vm.error }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { dialogInfo ->
                dialog.setTitle(dialogInfo!!.title)
                dialog.setMessage(dialogInfo.detail)
                dialog.show()
            })

        // switchMap drops unfinished formatting for an older state once a newer state arrives.
        onStartDisposables.add(presenter.states
            .distinctUntilChanged()
            .filter { it.order != null }
            .switchMap<Pair<List<Any>, Any>> { vm ->
                val order = vm.order!!
                val fromCurrency = order.fromCurrency
                val toCurrency = order.toCurrency
                val toCollection = order.toCollection
                val bankAccount = vm.bankAccount
                val transactions = vm.transactions
                val items = mutableListOf<Any>()

                // Row order: icon, amount, frequency, optional bank account, spacer, pause row,
                // delete row, then the transaction header and past transactions.
                items.add(IconItem(toCurrency, toCollection))
                items.add(
                    RecurringDetailsItem(
                        label = getString(R.string.recurring_details_amount_label),
                        text = MoneyFormatter.formatMoney(order.fromAmount, fromCurrency)
                    )
                )
                // The frequency row gets a divider only when a bank account row follows it.
                items.add(
                    RecurringDetailsItem(
                        label = getString(R.string.recurring_details_frequency_label),
                        text = order.getFrequencyDescription(this),
                        showDivider = bankAccount != null
                    )
                )
                bankAccount?.let {
                    items.add(
                        RecurringDetailsItem(
                            label = getString(R.string.recurring_details_bank_account_label),
                            text = bankAccount.displayName(),
                            showDivider = false
                        )
                    )
                }
                items.add(SpacerItem())
                items.add(RecurringDetailsPauseItem(order.status))
                items.add(DeleteItem)
                if (transactions.isNotEmpty()) {
                    items.add(TransactionHeaderItem)
                    // Each transaction gets a fiat value from its equivalent and an acronym-style
                    // value from its amount. take(1) makes each combineLatest complete, which
                    // toList needs before it can emit, and flatMap lets the results arrive in
                    // completion order.
                    Flowable.fromIterable(transactions)
                        .map { transaction ->
                            PastTransactionItem(
                                transaction = transaction,
                                formattedCurrencyName = transaction.transactionCurrency.name
                            )
                        }
                        .flatMap { pastTransaction ->
                            Flowable.combineLatest(
                                formatter.streamFormattedMoney(
                                    money = pastTransaction.transaction.transaction.equivalent
                                ).take(1),
                                formatter.streamFormattedMoney(
                                    money = pastTransaction.transaction.transaction.amount,
                                    moneyFormat = DisplayStyle.ACRONYM
                                ).take(1),
                                BiFunction<String, String, PastTransactionItem> { fiatValue, rippleValue ->
                                    pastTransaction.copy(
                                        formattedFiatValue = fiatValue,
                                        formattedValue = rippleValue
                                    )
                                }
                            )
                        }
                        .toList()
                        .map { pastTransactions ->
                            val mostRecent = pastTransactions.maxBy {
                                // maxBy picks the latest transactedAt; for times 1, 3 and 2 the
                                // item at 3 is flagged. A null time throws here.
                                it.transaction.transaction.transactedAt!!
                            }
                            // The identity check (===) flags exactly the selected instance, even
                            // if another item compares equal to it.
                            items.addAll(pastTransactions.map { if (it === mostRecent) it.copy(isLastItem = true) else it })
                            Pair(items, vm)
                        }
                        .toFlowable()
                } else {
                    // Here the second value is the order status, not the state. For example, a new
                    // state that changes only the bank account name keeps the same row count and
                    // status, so the list is not re-rendered.
                    Flowable.just(Pair(items, vm.order!!.status))
                }
            }
            // Re-render only when the item count or the paired value changes
            .distinctUntilChanged { pair -> Pair(pair.first.size, pair.second) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (items, _) ->
                adapter.setItems(items)
            })

        // The dialog opens once each time askToConfirmDelete turns from false to true; its buttons
        // and dismissal send the follow-up intents.
        onStartDisposables.add(presenter.states
            .map { it.askToConfirmDelete }
            .distinctUntilChanged()
            .filter { it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { confirmDeleteDialog.show() })

        // The adapter supplies a ready Intent for each tapped transaction, and the activity only
        // starts it.
        onStartDisposables.add(adapter.transactionClickEvents
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { intent ->
                startActivity(intent)
            })
    }

    override fun onStop() {
        super.onStop()
        // Detaches the presenter on every stop; onStart attaches it again, so this view receives
        // states only while it is started.
        presenter.detachView()
    }

    override fun uiEvents(): Flowable<UiEvent> {
        // onBackpressureLatest keeps only the newest dialog intent if the presenter falls behind,
        // while adapter clicks pass through unchanged.
        return Flowable.merge(
            adapter.clickEvents,
            eventProcessor.onBackpressureLatest()
        )
    }

    override val screenName: String get() {
        // A fixed name that identifies this screen.
        return "RB - Details"
    }

    companion object IntentBuilder {
        private const val EXTRA_ORDER_ID = "extra.recurring.order.id"

        /**
         * Always sets the order-id extra that onCreate reads, so callers should open this screen
         * through this method.
         */
        fun createIntent(context: Context, id: String): Intent =
            Intent(context, RecurringBuyDetailsActivity::class.java)
                .putExtra(EXTRA_ORDER_ID, id)
    }
}
