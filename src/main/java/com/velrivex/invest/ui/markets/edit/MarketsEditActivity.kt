/*
 * Lets the user reorder the coin rows of a markets list and switch items visible or hidden, then
 * save the result. Touches, drags and menu taps feed three processors: saved item lists, row moves
 * and header reset actions. These are merged into `uiEvents` for the presenter, which is attached
 * in `onStart` and detached in `onStop`. Presenter states flow back two ways: a non-empty
 * `effects` list replaces the adapter rows, and a state with `saved` set closes the screen.
 * Dragging is limited to coin rows, which can't move above the first coin, and starts only from a
 * row's drag handle.
 */
package com.velrivex.invest.ui.markets.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.support.v7.widget.helper.ItemTouchHelper
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.di.module.ActivityModule
import com.velrivex.invest.domain.market.item.EditableCoinMarketItem as EditableCoinItem
import com.velrivex.invest.domain.market.item.EditableCollectionMarketItem as EditableCollectionItem
import com.velrivex.invest.domain.market.item.EditableMarketItem
import com.velrivex.invest.domain.market.item.Marketable
import com.velrivex.invest.domain.market.item.MoveTrack
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.setToolbar
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.NavigationIcon
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import kotlinx.android.synthetic.main.activity_markets_edit.*
import java.io.InvalidClassException
import java.util.Collections
import javax.inject.Inject

class MarketsEditActivity : BaseActivity(), MviView<MarketsEditViewModel> {
    companion object {
        fun newIntent(context: Context): Intent = Intent(context, MarketsEditActivity::class.java)
    }

    @Inject
    lateinit var presenter: MarketsEditPresenter

    /**
     * A BehaviorProcessor keeps its latest value and replays it to a new subscriber, so the last
     * saved list or move still reaches a presenter that subscribes afterwards.
     */
    private val itemsSubject = BehaviorProcessor.create<List<EditableMarketItem>>()
    private val moveSubject = BehaviorProcessor.create<MoveTrack>()
    /**
     * A PublishProcessor replays nothing, so a reset sent while nothing is subscribed to
     * `uiEvents` is dropped.
     */
    private val resetSubject = PublishProcessor.create<MarketsEditAction>()

    private val itemListener = object : MarketsEditAdapter.DataChangedListener {
        override fun onItemReset(headerItem: Marketable) {
            // The header type picks the action, and any other Marketable passed here throws.
            when (headerItem) {
                is MarketsEditAdapter.CollectionsHeaderItem -> resetSubject.onNext(DiscardAction)
                is MarketsEditAdapter.CoinsHeaderItem -> resetSubject.onNext(SaveAction)
                else -> throw InvalidClassException("Wrong item passed: ${headerItem}")
            }
        }

        override fun onVisibilityChanged(visible: Boolean, itemCurrencyCode: String) {
            // Save is on while at least one coin stays visible.
            toolbar.menu.findItem(R.id.action_save).isEnabled = visible
        }
    }

    // Recycler
    lateinit var marketsEditAdapter: MarketsEditAdapter

    /**
     * Initializers run in source order, so `itemListener`, declared above, is already set when the
     * adapter receives it.
     */
    init {
        marketsEditAdapter = MarketsEditAdapter(itemListener)
    }

    /**
     * The first argument allows dragging up and down, and the second sets the swipe directions.
     */
    private val dragCallback = object: ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN,
        ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
        override fun isLongPressDragEnabled(): Boolean {
            return false
        }

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // allow drag only for coin items (disallow collections and both headers)
            val item = marketsEditAdapter.items[viewHolder.adapterPosition]
            // Flags of 0 turn off both drag and swipe for collection rows and both headers.
            return if (item is EditableCollectionItem
                || item is MarketsEditAdapter.CollectionsHeaderItem
                || item is MarketsEditAdapter.CoinsHeaderItem) 0
            else super.getMovementFlags(recyclerView, viewHolder)
        }

        override fun onMove(recyclerView: RecyclerView,
                       from: RecyclerView.ViewHolder,
                       to: RecyclerView.ViewHolder): Boolean {
            val fromOf = from.adapterPosition
            // the target can't be above the first coin item
            val toOf = to.adapterPosition.let {
                // Clamping example: with a header at 0, a collection at 1, the coins header at 2
                // and the first coin at 3, a target of 1 becomes 3. If there is no coin, `minPos`
                // is -1 and nothing is clamped.
                val minPos = marketsEditAdapter.items.indexOfFirst { it is EditableCoinItem }
                if (it < minPos) minPos else it
            }
            // The helper calls onMove at each step of a drag, so each swap moves the row one slot
            // while the list and the view stay in step.
            Collections.swap(marketsEditAdapter.items, fromOf, toOf)
            marketsEditAdapter.notifyItemMoved(fromOf, toOf)
            // Any reorder makes the list saveable, whatever the visibility callback set earlier.
            toolbar.menu.findItem(R.id.action_save).isEnabled = true
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // intentionally empty
        }

        override fun onMoved(recyclerView: RecyclerView,
                             from: RecyclerView.ViewHolder,
                             fromPos: Int,
                             to: RecyclerView.ViewHolder,
                             toPos: Int,
                             x: Int,
                             y: Int) {
            super.onMoved(recyclerView, from, fromPos, to, toPos, x, y)
            // The change is the saved position less the drop position, so a move up is positive.
            // For example, position 4 dropped at 2 gives 2.
            val item = marketsEditAdapter.items[toPos]
            // Header rows carry no saved position, so no move is reported for them.
            if (item is EditableMarketItem) {
                moveSubject.onNext(MoveTrack(item.itemId, item.marketsPreference.position - toPos))
            }
        }
    }

    /**
     * Lists keep only the newest if downstream lags, while moves and resets are buffered so that
     * no step is lost.
     */
    override fun uiEvents(): Flowable<UiEvent> = Flowable.merge(
        itemsSubject.onBackpressureLatest().map(ItemsToUiEventMapper),
        moveSubject.onBackpressureBuffer().map(MoveToUiEventMapper),
        resetSubject.onBackpressureBuffer()
    )
    override val screenName: String get() = "Edit Markets"
    override val isAnalyticsEnabled: Boolean get() = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_markets_edit)

        // Builds this screen's graph on top of the app graph, injects `presenter` and stores the
        // graph in `graph`.
        MarketsEditComponent
            .builder()
            .setCoreComponent(appComponent())
            .setEditModule(ActivityModule(this))
            .setPresenterModule(MarketsEditPresenterFactory())
            .build().run {
                inject(this@MarketsEditActivity)
                graph = this
            }

        // Recycler
        recycler.run {
            adapter = marketsEditAdapter
            layoutManager = LinearLayoutManager(context)
            val touchHelper = ItemTouchHelper(dragCallback).also { it.attachToRecyclerView(this) }
            // Long-press drag is off: a coin row's drag handle starts the drag when touched.
            addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) {
                    // Rows without a `dragger` view get no listener. Returning false leaves the
                    // touch unconsumed, so the row still handles it after the drag starts.
                    view.findViewById<View>(R.id.dragger)?.setOnTouchListener { _, event ->
                        if (event.actionMasked == MotionEvent.ACTION_DOWN) touchHelper.startDrag(getChildViewHolder(view))
                        false
                    }
                }

                override fun onChildViewDetachedFromWindow(view: View) {}
            })
            (itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        }

        // Toolbar
        toolbar.run {
            setToolbar(
                NavigationIcon.CLOSE,
                getString(R.string.menu_edit),
                R.menu.menu_save, { finish() },
                { itemId ->
                    when (itemId) {
                        R.id.action_save -> {
                            // Only editable items are sent, in their current adapter order, and
                            // header rows are dropped.
                            itemsSubject.onNext(marketsEditAdapter.items.filterIsInstance<EditableMarketItem>())
                            true
                        }
                    else -> false
                }})
        }
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
        // States repeating an equal `effects` list don't rebind the adapter, and empty lists are
        // skipped, so the rows shown are never cleared here.
        onStartDisposables.add(presenter.states
            .distinctUntilChanged(ItemsSelector)
            .filter(NonEmptyItemsFilter)
            .map(ItemsExtractor)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<List<Marketable>> {
                marketsEditAdapter.replaceItems(it)
            }))
        // finish
        onStartDisposables.add(presenter.states
            .filter(FinishStateFilter)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<MarketsEditViewModel> {
                finish()
            }))
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
    }

    /**
     * Key for distinctUntilChanged: two states count as the same when their `effects` lists are
     * equal.
     */
    object ItemsSelector: Function<MarketsEditViewModel, List<Marketable>> {
        override fun apply(vm: MarketsEditViewModel): List<Marketable> {
            return vm.effects
        }
    }

    object NonEmptyItemsFilter: Predicate<MarketsEditViewModel> {
        override fun test(vm: MarketsEditViewModel): Boolean {
            return vm.effects.isNotEmpty()
        }
    }

    object ItemsExtractor: Function<MarketsEditViewModel, List<Marketable>> {
        override fun apply(vm: MarketsEditViewModel): List<Marketable> {
            return vm.effects
        }
    }

    object FinishStateFilter: Predicate<MarketsEditViewModel> {
        override fun test(vm: MarketsEditViewModel): Boolean {
            return vm.saved
        }
    }

    /**
     * Wraps a saved list as the event that the presenter reads from `uiEvents`.
     */
    object ItemsToUiEventMapper: Function<List<EditableMarketItem>, MarketsEditUiEvent.ItemsLoaded> {
        override fun apply(items: List<EditableMarketItem>): MarketsEditUiEvent.ItemsLoaded {
            return MarketsEditUiEvent.ItemsLoaded(items)
        }

    }

    object MoveToUiEventMapper: Function<MoveTrack, MarketsEditUiEvent.MoveRequested> {
        override fun apply(move: MoveTrack): MarketsEditUiEvent.MoveRequested {
            return MarketsEditUiEvent.MoveRequested(move)
        }

    }
}
