/*
 * Runs the collection purchase screen by turning clicks and amount edits into CollectionEvent
 * values and showing the view model's state on the screen. Most subscriptions in bindViewModel
 * pair each event from viewModel.eventSubject with the latest snapshot from viewModelPipe, keep
 * one field of that snapshot and push it into GuidedCollectionBuyView: items, orders,
 * transactions, loading state, errors or the remaining prompt count. Display states from
 * viewModel.stream pass through CollectionBuyDecorator into render, which chooses which of the
 * prompt, verification and preview panels is shown. A CollectionState derived from each snapshot
 * goes to play, which on CollectionCreated navigates according to the activity title and then
 * finishes.
 */
package com.velrivex.invest.ui.collections

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.Snackbar
import android.view.View
import androidx.core.text.isDigitsOnly
import com.velrivex.invest.R
import com.velrivex.invest.R.string
import com.velrivex.invest.domain.transactions.model.TransactionStatus
import com.velrivex.invest.ui.recurring.RecurringPickerStep
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_collection_buy.*

@SuppressLint("CheckResult")
class CollectionBuyActivity : MviActivity<CollectionEvent, CollectionDisplay>() {

    @Inject
    override lateinit var viewModel: CollectionBuyViewModel

    @Inject
    lateinit var nav: InvestNavigation

    // Only read by the remaining-prompts subscription: while it reports running, the circles image
    // is left unchanged.
    private var checkmarkAnimatorSet: AnimatorSet? = null

    // Each read builds a new merged stream, and events from the five sources come out in the order
    // they arrive.
    override val intents: Observable<CollectionEvent>
        get() {
            return Observable.merge(
                listOf(
                    button_dismiss.clicks()
                        .map { CollectionEvent.BackClicked },
                    button_confirm.clicks()
                        .withLatestFrom(
                            viewModel.viewModelPipe,
                            BiFunction { _: Unit, vm: CollectionBuyViewModel -> vm }
                        ).filter {
                            // Confirm passes only when the latest snapshot succeeded and asks for
                            // the bonus prompt, and order-confirm passes only when it succeeded
                            // without that flag, so for one snapshot at most one of the two
                            // buttons emits MakeOrderClicked.
                            it.successful && it.shouldPromptBonanzaFlag
                        }.map {
                            CollectionEvent.MakeOrderClicked
                        },
                    button_order_confirm.clicks()
                        .withLatestFrom(
                            viewModel.viewModelPipe,
                            BiFunction { _: Unit, vm: CollectionBuyViewModel -> vm }
                        ).filter {
                            it.successful && !it.shouldPromptBonanzaFlag
                        }.map {
                            CollectionEvent.MakeOrderClicked
                        },
                    RxTextView.textChanges(edittext_usd_amount)
                        .filter {
                            // Text with any non-digit, such as "12.5" or "-3", is dropped, so
                            // AmountChanged carries only whole-number text or an empty string.
                            it.isDigitsOnly() || it.isEmpty()
                        }.map {
                            CollectionEvent.AmountChanged(it.toString())
                        },
                    coin_info_edit.clicks().map {
                        CollectionEvent.SectionChanged(RecurringPickerStep.FREQUENCY)
                    }
                )
            )
        }

    // Created on first access in onCreate and starts in STATE_HIDDEN.
    private val buyBehavior: BottomSheetBehavior<View> by lazy {
        BottomSheetBehavior<View>().apply {
            state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    // Built once and reused on every OrderCompleted render; 10000 is a custom duration in
    // milliseconds, which is 10 seconds.
    private val makeOrderSnackbar: Snackbar by lazy {
        Snackbar.make(
            findViewById(android.R.id.content),
            string.order_confirmed,
            10000
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to come before bindViewModel, because that method reads the lateinit
        // viewModel at once and reading it uninjected would throw.
        App.getAppComponent().inject(this)

        bindViewModel()
        buyBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }
        })
    }

    // Sets up all view-model subscriptions once per onCreate; the chains that compose
    // bindToLifecycle end with the activity's lifecycle.
    private fun bindViewModel() {
        // Feeds amount edits straight into the event subject that the chains below sample.
        RxTextView.textChanges(edittext_usd_amount)
            .filter {
                it.isDigitsOnly() || it.isEmpty()
            }.map {
                CollectionEvent.AmountChanged(it.toString())
            }.subscribe(viewModel.eventSubject)

        // distinctUntilChanged drops a display state equal to the previous one before decoration,
        // so render runs only on real changes, always on the main thread.
        viewModel.stream
            .compose(bindToLifecycle())
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .map(CollectionBuyDecorator())
            .subscribe(::render)

        // withLatestFrom pairs each event with the newest snapshot, and events that arrive before
        // viewModelPipe has emitted anything are dropped.
        viewModel.eventSubject
            .withLatestFrom(
                viewModel.viewModelPipe,
                BiFunction { _: CollectionEvent, vm: CollectionBuyViewModel -> vm }
            ).filter {
                it.collection?.allocations != null
            }.map {
                // The filter above ensures collection and its allocations are non-null at this
                // point.
                it.collection!!.allocations
            }.compose(bindToLifecycle())
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Each allocation becomes one row with its quote, source currency and percentage;
                // the view reorders the rows by market cap.
                guided_collection_buy_view.setItems(
                    it.map { alloc ->
                        BuyItem.CollectionBuyItem(
                                alloc.quote,
                                alloc.fromCurrency,
                                alloc.percentage
                        )
                    }
                )
            }

        viewModel.eventSubject
            .withLatestFrom(
                    viewModel.viewModelPipe,
                    BiFunction { _: CollectionEvent, vm: CollectionBuyViewModel -> vm }
            ).filter {
                // Only snapshots that carry orders reach the view, and a snapshot equal to the one
                // before is skipped.
                it.orders != null
            }.compose(bindToLifecycle())
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                guided_collection_buy_view.handleOrders(it.orders!!)
            }

        viewModel.eventSubject
            .withLatestFrom(
                    viewModel.viewModelPipe,
                    BiFunction { _: CollectionEvent, vm: CollectionBuyViewModel -> vm }
            ).filter {
                // Only snapshots that carry transactions reach the view, and a repeated snapshot
                // is skipped.
                it.transactions != null
            }.compose(bindToLifecycle())
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                guided_collection_buy_view.handleTransactions(it.transactions!!)
            }

        // startWith puts the buttons in the loading state as soon as this subscribes. Each later
        // event whose snapshot has a non-null orders list with no quote orders clears that state;
        // for example, orders [placed, quote] are filtered out. The chain completes at the first
        // BackClicked.
        viewModel.eventSubject
                .takeWhile { it !is CollectionEvent.BackClicked }
                .withLatestFrom(
                        viewModel.viewModelPipe,
                        BiFunction { _: CollectionEvent, vm: CollectionBuyViewModel -> vm }
                )
                .filter { vm ->
                    vm.orders?.all { !it.isQuote }
                            ?: false
                }
                .flatMap {
                    // Each qualifying event schedules its own false after 2000 ms, and
                    // distinctUntilChanged collapses the repeats, so the sequence seen is true and
                    // then false once.
                    Observable.just(false)
                            .delay(2000, TimeUnit.MILLISECONDS)
                }
                .startWith(true)
                .compose(bindToLifecycle())
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(guided_collection_buy_view::setButtonsLoading)

        // Replaces the field's whole text with the pushed amount. That edit fires textChanges
        // again, so an AmountChanged carrying the same text goes back to the event subject.
        viewModel.amountSubject
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                edittext_usd_amount.text.clear()
                edittext_usd_amount.text.insert(0, it)
            }

        viewModel.eventSubject
            .withLatestFrom(
                viewModel.viewModelPipe,
                BiFunction { _: CollectionEvent, vm: CollectionBuyViewModel -> vm }
            ).filter {
                // Each event whose snapshot has an error message shows it in a new snackbar, with
                // no deduplication.
                it.errorMessage != null
            }.map {
                it.errorMessage!!
            }
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { errorString ->
                val snackbar = Snackbar.make(
                    findViewById(android.R.id.content),
                    errorString,
                    3000
                )
                // The snackbar's internal text view is found through the design library's id so
                // that its message can be centred.
                snackbar.duration = 3000
                        (snackbar.view.findViewById(android.support.design.R.id.snackbar_text) as android.widget.TextView).textAlignment = android.view.View.TEXT_ALIGNMENT_CENTER
                snackbar.show()
            }

        viewModel.eventSubject
                .withLatestFrom(
                        viewModel.viewModelPipe,
                        BiFunction { _: CollectionEvent, vm: CollectionBuyViewModel -> vm }
                )
                .map {
                    // Every event maps to the latest remainingPrompts count with no deduplication,
                    // so the circles image is reset after each event.
                    it.remainingPrompts
                }
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { prompts ->
                    if (checkmarkAnimatorSet?.isRunning != true) {
                        circles_image_2.setImageResource(
                                when (prompts) {
                                    // 2 and 1 have their own drawables, and any other count shows
                                    // ic_circles_0.
                                    2 -> R.drawable.ic_circles_2
                                    1 -> R.drawable.ic_circles_1
                                    else -> R.drawable.ic_circles_0
                                }
                        )
                    }
                }

        viewModel.eventSubject
                .takeWhile { it != CollectionEvent.BackClicked }
                .withLatestFrom(
                    viewModel.viewModelPipe,
                    BiFunction { _: CollectionEvent, vm: CollectionBuyViewModel -> vm }
                ).filter {
                    // Only successful snapshots take part in the state, and the chain completes at
                    // the first BackClicked.
                    it.successful
                }
                .map {
                    // The prompt flag takes priority; after that, a null transactions list means
                    // ActiveBid.
                    if (it.shouldPromptBonanzaFlag) { CollectionState.Prompting }
                    else if (it.transactions != null) {
                        // With exactly one transaction, only COMPLETED counts as created.
                        // Otherwise the count must equal the number of allocations: with 3
                        // allocations, 3 transactions give CollectionCreated and 2 give Watching,
                        // and null allocations always give Watching.
                        when (it.transactions.size) {
                            // A single transaction counts as created only once it has completed
                            1 -> {
                                val transactionStatus = it.transactions[0].status
                                if (transactionStatus == TransactionStatus.COMPLETED) CollectionState.CollectionCreated
                                else CollectionState.Watching
                            }
                            it.collection?.allocations?.size -> CollectionState.CollectionCreated
                            else -> CollectionState.Watching
                        }
                    }
                    else CollectionState.ActiveBid
                }
                .distinctUntilChanged()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe{ state -> play(state) }
    }

    // Maps each decorated display state to a panel layout; disable_clicks is made visible only for
    // Loading and OrderPlaced.
    override fun render(display: CollectionDisplay) {
        when (display.state) {
            ActivityState.Idle -> {
                disable_clicks.visibility = View.GONE
                setStateFIdle()
            }

            ActivityState.Loading -> {
                disable_clicks.visibility = View.VISIBLE
                setStateActiveBid()
            }

            ActivityState.OrderPlaced -> {
                disable_clicks.visibility = View.VISIBLE
                setStateActiveBid()
            }

            ActivityState.OrderLoaded -> {
                disable_clicks.visibility = View.GONE
                setStateActiveBid()
            }

            ActivityState.OrderCompleted -> {
                disable_clicks.visibility = View.GONE

                // The collection name is capitalized before it is used as the title, and a null
                // name is passed on as null.
                setStateCollectionCreated(display.collectionName?.capitalize())
                // Shows the one lazily built snackbar, and later completions show the same
                // instance again.
                makeOrderSnackbar.show()
            }

            ActivityState.OrderError -> {
                disable_clicks.visibility = View.GONE
                setStateActiveBid()
            }

            ActivityState.Limit -> {
                disable_clicks.visibility = View.GONE
                setStateActiveBid()
            }

            ActivityState.NeedsVerification -> {
                disable_clicks.visibility = View.GONE
                setPromptVerification("")
            }

            ActivityState.ConfirmPrompt -> {
                disable_clicks.visibility = View.GONE
                setStatePrompting(display.collectionName?.capitalize())
            }
        }
    }

    // Shows only the preview panel and hides the prompt and verification views; setStateFIdle
    // produces the same layout.
    override fun setStateActiveBid() {
        verification_prompt.visibility = View.GONE
        prompt_view.visibility = View.GONE
        preview_view.visibility = View.VISIBLE
    }

    override fun setStateFIdle() {
        verification_prompt.visibility = View.GONE
        prompt_view.visibility = View.GONE
        preview_view.visibility = View.VISIBLE
    }

    // Shows only the prompt panel, and a null title becomes an empty one.
    override fun setStatePrompting(title: String?) {
        verification_prompt.visibility = View.GONE
        prompt_view.visibility = View.VISIBLE
        preview_view.visibility = View.GONE
        prompt_view.setPromptTitle(title ?: "")
    }

    override fun setStateWatching() {
    }

    override fun setStateCollectionCreated(title: String?) {
    }

    // Only CollectionCreated is handled here. It picks a destination by comparing the activity
    // title with localized collection names and two literal names, falls back to home otherwise,
    // and then finishes; every other state goes to the parent's play.
    override fun play(state: CollectionState) {
            if (state == CollectionState.CollectionCreated) {
                // Navigate to the screen that matches the collection just created
                when (title) {
                    getString(string.mints_collection_issue) -> {
                        nav.toMemberIssues()

                        // The collection screen opens 150 ms after the member screen, posted on
                        // container_view so that it runs on the main thread after the first
                        // navigation.
                        container_view.postDelayed({
                            nav.toMintsCollection()
                        }, 150)
                    }

                    // The stock movers name is compared in capitalized form, so a title equal only
                    // to the uncapitalized text falls through to later branches.
                    getString(string.stock_movers)
                            .capitalize() -> {
                        nav.toMemberMovers()

                        container_view.postDelayed({
                            nav.toMoversCollection()
                        }, 150)
                    }

                    getString(string.b_squared) ->
                        nav.toB2Collection()

                    getString(string.infinite_series)
                            .capitalize() -> nav.toInfiniteCollection()

                    "Fan Bundle" ->
                        nav.toFanBundleCollection()

                    "Sample Fantasy Pick" ->
                        nav.toFantasyPickCollection()

                    else -> nav.goToHome()
                }
                // finish is called at once and does not wait for the 150 ms delayed navigation.
                finish()
            } else {
                super.play(state)
            }
    }

    // Back closes the screen directly and never sends BackClicked to the view model.
    override fun onBackPressed() {
        finish()
    }
}
