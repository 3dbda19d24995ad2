/*
 * Shows the user's recurring orders as a list, sorted by next occurrence, with swipe-to-delete, an
 * undo snackbar and an error dialog. User actions go into three PublishProcessors, which uiEvents
 * merges into the stream read by the presenter. The presenter's states flow back through small
 * mapper and filter objects. These states refill the adapter, detach swipe handling while a
 * deletion is pending and show deletion errors. Subscriptions made in onStart are paired with
 * attachView, and detachView runs in onStop.
 */
package com.velrivex.invest.ui.recurring

import android.app.AlertDialog
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.getResourceLong
import com.velrivex.invest.setToolbar
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.domain.actions.DeleteRecurringOrderResult
import com.velrivex.invest.domain.actions.RecurringOrderSource
import com.velrivex.invest.domain.models.RecurringOrderItem
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.NavigationIcon
import com.velrivex.invest.ui.buy.ResetEvent as DialogDismissed
import com.velrivex.invest.ui.recurring.RecurringBuysViewModel as RecurringBuysViewState
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.processors.PublishProcessor
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.recurring_buys_activity.*

class RecurringBuysActivity : BaseActivity(), MviView<RecurringBuysViewState> {

    @Inject lateinit var presenter: RecurringBuysPresenter

    private lateinit var itemTouchHelper: ItemTouchHelper

    private lateinit var dialog: AlertDialog
    private var snackbar: Snackbar? = null

    override val screenName = "RB - List"

    private val adapter = RecurringOrdersAdapter()

    // Carries a deletion, with the order id and its swipe-time adapter position, once the undo
    // snackbar has gone away without undo.
    private val deleteProcessor: PublishProcessor<DeletedRecurringOrder> = PublishProcessor.create<DeletedRecurringOrder>()
    // Emits true when a row is swiped away and false when it is undone; it reaches the presenter
    // as SwipeToDeletePerformed.
    private val deletionInProgressProcessor: PublishProcessor<Boolean> = PublishProcessor.create<Boolean>()
    // Emits one event each time the error dialog is dismissed.
    private val dismissProcessor: PublishProcessor<DialogDismissed> = PublishProcessor.create<DialogDismissed>()

    // PublishProcessors buffer nothing, so only events emitted while the merged stream is
    // subscribed reach the presenter.
    override fun uiEvents(): Flowable<UiEvent>
        {
            val deleteActions = deleteProcessor.map(DeleteRequestMapper)
            val dismissActions = deletionInProgressProcessor.map(DismissRequestMapper)

            return Flowable.merge(deleteActions, dismissActions, dismissProcessor)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The graph is built and injected before any view listener exists, so presenter is set
        // before a click or swipe can use it.
        graph = (RecurringBuysComponent.builder()
            .setDependencies(appComponent())
            .setAppComponent(ActivityHolder(this))
            .setModule(PresenterProvider())
            .build()
            .apply { inject(this@RecurringBuysActivity) })

        setContentView(R.layout.recurring_buys_activity)
        toolbar.setToolbar(
            NavigationIcon.CLOSE,
            title = getString(R.string.recurring),
            onNavigationClicked = {
                onCreateDisposables.add(presenter.states
                    .take(1)
                    .map(CloseFilter)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        if (it) {
                            snackbar?.dismiss()
                        }
                        finish()
                    })
            }
        )
        val recycler = recurring_recycler
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = adapter
        // The onStart subscription delays by the same resource, so swiping is re-enabled only
        // after the row's removal animation.
        recycler.itemAnimator?.removeDuration = recycler.resources.getResourceLong(R.integer.recurring_buys_recycler_view_remove_animation_delay)
        recycler.addItemDecoration(SwipeBackgroundDecoration(this))

        fab_add_recurring.setOnClickListener { startActivity(SelectCoinActivity.createIntent(this, RecurringOrderSource.SETTINGS)) }

        // Built once and reused for every deletion error. Any dismissal, whether through OK or
        // otherwise, emits DialogDismissed.
        dialog = AlertDialog.Builder(this)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener {
                dismissProcessor.onNext(DialogDismissed())
            }
            .create()

        itemTouchHelper = ItemTouchHelper(object : SwipeToDeleteCallback(this) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // The same swipe-time position is used for the undo restore and inside the delete
                // event.
                val position = viewHolder.adapterPosition
                val item = adapter.items[position]
                adapter.removeItem(item, position)
                deletionInProgressProcessor.onNext(true)
                snackbar = Snackbar
                    .make(container_bank_list, getString(R.string.recurring_buy_delete_snackbar_text), Snackbar.LENGTH_LONG)
                    .addCallback(object : Snackbar.Callback() {
                        // Tapping undo dismisses with DISMISS_EVENT_ACTION, and swiping the
                        // snackbar away uses DISMISS_EVENT_SWIPE; neither is in the list below, so
                        // neither sends a delete.
                        override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                            // Send the deletion when the snackbar times out, is replaced or is dismissed in code
                            if (event == Snackbar.Callback.DISMISS_EVENT_CONSECUTIVE
                                    || event == Snackbar.Callback.DISMISS_EVENT_MANUAL
                                    || event == Snackbar.Callback.DISMISS_EVENT_TIMEOUT) {
                                deleteProcessor.onNext(DeletedRecurringOrder(item.id, position))
                            }
                        }
                    }).setAction(getString(R.string.recurring_buy_undo).toUpperCase()) {
                        // Puts the item back at the position it was swiped from and clears the
                        // pending flag.
                        adapter.restoreItem(position)
                        deletionInProgressProcessor.onNext(false)
                    }
                snackbar?.show()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)

        // distinctUntilChanged skips resetting the adapter when the sorted list equals the last
        // one. An example is a state that differs only in deletionInProgress.
        onStartDisposables.add(presenter.states
            .map(SortedItemsMapper)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { adapter.items = it.toMutableList() })

        // While a deletion is pending, the swipe helper is detached, so at most one row waits on
        // the snackbar at a time. Each flag change takes effect only after the removal-animation
        // delay.
        onStartDisposables.add(presenter.states
            .map(InProgressFilter)
            .distinctUntilChanged()
            .delay(resources.getResourceLong(R.integer.recurring_buys_recycler_view_remove_animation_delay), TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it) {
                    itemTouchHelper.attachToRecyclerView(null)
                } else {
                    itemTouchHelper.attachToRecyclerView(recurring_recycler)
                }
            })

        // Each state carrying deletionError puts the failed row back at its index and shows the
        // error's title and detail. The filter ensures DialogModelMapper's non-null assertion
        // holds.
        onStartDisposables.add(presenter.states
            .filter(HasDialogFilter)
            .map(DialogModelMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                adapter.restoreItem(it.index)
                dialog.setTitle(it.title)
                dialog.setMessage(it.detail)
                dialog.show()
            })
    }

    override fun onStop() {
        super.onStop()
        // Pairs with attachView in onStart.
        presenter.detachView()
    }

    override fun onBackPressed() {
        // Works like the toolbar close action: a pending deletion is sent by dismissing the
        // snackbar, and only then does the default back handling run.
        onStartDisposables.add(presenter.states
            .take(1)
            .map(ActiveFilter)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it) {
                    snackbar?.dismiss()
                }
                super.onBackPressed()
            })
    }

    // ActiveFilter, CloseFilter and InProgressFilter all return the state's deletionInProgress
    // flag.
    private object ActiveFilter : Function<RecurringBuysViewState, Boolean> {
        override fun apply(vm: RecurringBuysViewState): Boolean = vm.deletionInProgress
    }

    private object CloseFilter : Function<RecurringBuysViewState, Boolean> {
        override fun apply(vm: RecurringBuysViewState): Boolean = vm.deletionInProgress
    }

    // Sorts ascending by the first entry of each order's nextOccurrence. Because sortedBy is
    // stable, orders with equal keys keep their order from the state.
    private object SortedItemsMapper : Function<RecurringBuysViewState, List<RecurringOrderItem>> {
        override fun apply(vm: RecurringBuysViewState): List<RecurringOrderItem> =
            vm.orders.sortedBy { it.nextOccurrence.first() }
    }

    private object InProgressFilter : Function<RecurringBuysViewState, Boolean> {
        override fun apply(vm: RecurringBuysViewState): Boolean = vm.deletionInProgress
    }

    private object HasDialogFilter : Predicate<RecurringBuysViewState> {
        /**
         * Any non-null deletionError counts as a dialog to show, so a state that still carries the
         * same error will show it again.
         */
        override fun test(vm: RecurringBuysViewState): Boolean = vm.deletionError != null
    }

    private object DialogModelMapper : Function<RecurringBuysViewState, DeleteRecurringOrderResult.Error> {
        override fun apply(vm: RecurringBuysViewState): DeleteRecurringOrderResult.Error =
            vm.deletionError!!
    }

    // Wraps the confirmed deletion unchanged into the action the presenter handles.
    private object DeleteRequestMapper :
        Function<DeletedRecurringOrder, RecurringBuysAction.OnDeleteRecurringOrderEvent> {
        override fun apply(it: DeletedRecurringOrder): RecurringBuysAction.OnDeleteRecurringOrderEvent =
            RecurringBuysAction.OnDeleteRecurringOrderEvent(it)
    }

    // Passes the swipe flag through, with true for a swipe and false for an undo.
    private object DismissRequestMapper :
        Function<Boolean, RecurringBuysAction.SwipeToDeletePerformed> {
        override fun apply(it: Boolean): RecurringBuysAction.SwipeToDeletePerformed =
            RecurringBuysAction.SwipeToDeletePerformed(it)
    }
}
