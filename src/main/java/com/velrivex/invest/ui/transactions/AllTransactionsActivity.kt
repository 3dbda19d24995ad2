/*
 * Shows a transaction list, optionally limited to one currency, with upcoming recurring orders
 * first and past transactions after them. onCreate reads the currency code from the launch intent
 * and builds the injection graph with it. It then sets up the toolbar and the list adapter.
 * onStart attaches this view to the presenter and subscribes twice to its state stream: one
 * subscription sets the toolbar title from the state's currency, and the other formats each past
 * transaction's amounts and rebuilds the adapter's items. Both subscriptions go into
 * onStartDisposables, and onStop detaches the presenter.
 */
package com.velrivex.invest.ui.transactions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.domain.models.RecurringOrderItem
import com.velrivex.invest.domain.transactions.model.TransactionListItem
import com.velrivex.invest.format.DisplayStyle
import com.velrivex.invest.format.MoneyDisplayMapper
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.setToolbar
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.NavigationIcon
import com.velrivex.invest.ui.transactions.TransactionsAdapter.ListItem
import com.velrivex.invest.ui.transactions.TransactionsAdapter.ListItem.HeaderTransactionItem as HeaderItem
import com.velrivex.invest.ui.transactions.TransactionsAdapter.ListItem.PastTransactionItem
import com.velrivex.invest.ui.transactions.TransactionsAdapter.ListItem.UpcomingTransactionItem
import com.velrivex.invest.ui.transactions.AllTransactionsViewModel as AllTransactionsViewState

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

import javax.inject.Inject

import kotlinx.android.synthetic.main.all_transactions_activity.*

class AllTransactionsActivity : BaseActivity(), MviView<AllTransactionsViewState> {

    // Created in onCreate and filled by the list subscription set up in onStart.
    private lateinit var adapter: TransactionsAdapter
    // Null means no currency filter; the value is handed to AllTransactionsModule, which passes it
    // to the presenter.
    private var currencyCode: String? = null

    override val screenName: String get() = "Transactions List"

    @Inject lateinit var presenter: AllTransactionsPresenter
    @Inject lateinit var formatter: MoneyDisplayMapper

    // The screen sends no UI events to the presenter and only renders states.
    override fun uiEvents(): Flowable<UiEvent> = Flowable.never()

    companion object {
        private const val KEY_CURRENCY_CODE = "currency_code"

        fun createIntent(context: Context, currencyCode: String? = null): Intent {
            return Intent(context, AllTransactionsActivity::class.java).apply {
                // The extra is set only when a code is given, so getStringExtra in onCreate
                // returns null for the unfiltered list.
                currencyCode?.let { putExtra(KEY_CURRENCY_CODE, currencyCode) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be read before the graph is built below, because AllTransactionsModule captures it
        // at construction.
        currencyCode = intent.getStringExtra(KEY_CURRENCY_CODE)

        TransactionsComponentImpl.builder()
            .appComponent(appComponent())
            .activityHolder(ActivityHolder(this))
            .transactionsModule(AllTransactionsModule(currencyCode))
            .build()
            .apply {
                // The built component is stored in graph before inject fills presenter and
                // formatter.
                graph = this
                inject(this@AllTransactionsActivity)
            }

        setContentView(R.layout.all_transactions_activity)

        // Configure action bar
        toolbar.setToolbar(
            NavigationIcon.CLOSE,
            onNavigationClicked = { finish() })
        // With no filter the title is a fixed string; with a filter, the first subscription in
        // onStart replaces it with the currency name.
        if (currencyCode == null) toolbar.title = getString(R.string.activity)

        adapter = TransactionsAdapter()
        all_transactions_recycler.layoutManager = LinearLayoutManager(this)
        all_transactions_recycler.adapter = adapter
    }

    override fun onStart() {
        super.onStart()
        // The view is attached before subscribing to presenter.states.
        presenter.attachView(this)

        // Updates the navigation bar with the appropriate title
        onStartDisposables.add(presenter.states
            .filter { it.currency != null }
            .map { it.currency!! }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { toolbar.title = it.name })

        // Builds the list of upcoming orders followed by past transactions
        onStartDisposables.add(presenter.states
            .distinctUntilChanged(Function<AllTransactionsViewState, Pair<List<TransactionListItem>, List<RecurringOrderItem>>> { vm ->
                Pair(vm.transactionViews, vm.upcomingTransaction)
            })
            .flatMap { vm ->
                val transactionGroups = vm.upcomingTransaction
                val transactionViews = vm.transactionViews
                // A new list is built for every distinct state, so items from earlier states never
                // carry over.
                val upcomingItems = mutableListOf<ListItem>()
                // The upcoming header and its items are added only when there are recurring
                // orders.
                if (transactionGroups.isNotEmpty()) {
                    upcomingItems.add(HeaderItem(getString(R.string.recurring_details_upcoming_header)))
                    upcomingItems.addAll(transactionGroups.map {
                        UpcomingTransactionItem(it.id, it)
                    })
                }

                // Each past transaction gets its fiat equivalent and its amount in acronym style.
                // take(1) makes each formatting stream complete after one value, which toList
                // needs in order to finish.
                Flowable.fromIterable(transactionViews)
                        .map {
                            PastTransactionItem(
                                transactionView = it,
                                formattedCurrencyName = it.transactionCurrency.name)
                        }
                        .flatMap { item ->
                            val fiatValue = formatter.streamFormattedMoney(item.transactionView.transaction.equivalent)
                                    .take(1)
                            val formattedValue = formatter.streamFormattedMoney(item.transactionView.transaction.amount, DisplayStyle.ACRONYM)
                                    .take(1)
                            Flowable.combineLatest(fiatValue, formattedValue,
                                BiFunction<String, String, PastTransactionItem> { left, right -> item.copy(formattedFiatValue = left, formattedValue = right) })
                        }
                        .toList()
                        .map { transactions ->
                            val mostRecent = transactions.sortedBy { -it.transactionView.transaction.transactedAt!!.time }.firstOrNull()
                            // Sorting by negated transactedAt time puts the latest transaction
                            // first, so it is the one marked isLastItem. Every item must have a
                            // non-null transactedAt, or the `!!` throws.
                            if (mostRecent != null) {
                                // indexOf uses data-class equality, so the first item equal to
                                // mostRecent is the one replaced.
                                transactions[transactions.indexOf(mostRecent)] = mostRecent.copy(isLastItem = true)
                            }

                            // The past-transactions header is added only when upcoming items come
                            // before it.
                            if (upcomingItems.isNotEmpty()) {
                                upcomingItems.add(HeaderItem(getString(R.string.recurring_details_transactions_header)))
                            }

                            upcomingItems.addAll(transactions)
                            // For example, 2 recurring orders and 3 transactions give 7 items:
                            // header, 2 upcoming, header, 3 past.
                            return@map upcomingItems
                        }
                        .toFlowable()
            }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { adapter.updateItems(it) })
    }

    override fun onStop() {
        super.onStop()
        // Detaching here pairs with attachView in onStart.
        presenter.detachView()
    }
}
