/*
 * Runs the screen for buying a collection of coins. The user enters an amount on a keypad, reviews
 * the orders on a confirmation sheet and watches them submit. Side paths cover recurring
 * schedules, a guided review, retry of failed orders, and minimum-amount, no-balance and
 * orders-disabled prompts. Listeners push user actions into PublishProcessor fields, and uiEvents
 * merges them into one stream for the injected presenter. In onStart, many subscriptions read
 * presenter.stateStream, each taking one slice of CollectionBuyViewModel, usually dropping
 * repeats, and updating a view or dialog on the main thread. onCreate must run first, because it
 * injects the presenter, inflates the layout and creates every dialog those subscriptions touch.
 */
package com.velrivex.invest.ui.collections

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.velrivex.design.setClickListener
import com.velrivex.design.span.applyBoldFont
import com.velrivex.design.span.setClickSpan
import com.velrivex.design.span.setTextColor
import com.velrivex.design.view.KeypadView
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.getDayOfMonthSuffix
import com.velrivex.invest.getDayOfWeekName
import com.velrivex.invest.getSpannableResource
import com.velrivex.invest.getUriResource
import com.velrivex.invest.makeBottomSheetTransparent
import com.velrivex.invest.setProgress
import com.velrivex.invest.setToolbar
import com.velrivex.invest.shareOnTwitter
import com.velrivex.invest.withModalAnimation
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.BitcoinTweetDialog
import com.velrivex.invest.ui.ColorAllocationItem
import com.velrivex.invest.ui.ColorAllocationView
import com.velrivex.invest.ui.CurrencyIconView
import com.velrivex.invest.ui.NavigationIcon
import com.velrivex.invest.ui.TransactionViewSwitcher
import com.velrivex.invest.ui.ViewEffect
import com.velrivex.invest.ui.banks.banktransfer.BankTransferActivity
import com.velrivex.invest.ui.banks.plaid.LinkBankActivity
import com.velrivex.invest.ui.buy.BuyNoBalanceView
import com.velrivex.invest.ui.buy.OrdersDisabledView
import com.velrivex.invest.ui.collections.interstitial.CollectionInterstitialActivity
import com.velrivex.invest.ui.portfolio.sharing.ShareLinkInterstitialActivity
import com.velrivex.invest.ui.recurring.FundingSourceSelectorDialog
import com.velrivex.invest.ui.recurring.RecurringBuyFrequencyAdapter
import com.velrivex.invest.ui.recurring.RecurringBuyFrequencyDialog
import com.velrivex.invest.ui.recurring.RecurringFrequency
import com.velrivex.invest.ui.recurring.RecurringPickerStep
import com.velrivex.invest.ui.recurring.createPickerDisplay
import com.velrivex.invest.ui.recurring.getScreenName
import com.velrivex.invest.ui.recurring.interstitial.RecurringBuyInterstitialActivity
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.util.ChromeTabsLauncher
import com.velrivex.invest.util.TransitionHelper
import com.velrivex.invest.format.DateFormatter
import com.velrivex.invest.format.MoneyDisplayMapper
import com.velrivex.invest.format.MoneyFormatter
import com.velrivex.invest.domain.analytics.BitcoinBonanzaTweetPopupCtaPressedEvent
import com.velrivex.invest.domain.analytics.BitcoinBonanzaTweetPopupDismissedEvent
import com.velrivex.invest.domain.analytics.ScreenViewedEvent
import com.velrivex.invest.domain.banks.NavigationTarget
import com.velrivex.invest.domain.customers.CloseAction
import com.velrivex.invest.domain.customers.ParcelableAction
import com.velrivex.invest.domain.actions.RecurringOrderSource
import com.velrivex.invest.domain.models.FundingSource
import com.velrivex.invest.domain.models.Money

import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.processors.PublishProcessor

import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Acts as an MviView, so its presenter can read user events from uiEvents and push
 * CollectionBuyViewModel states back through stateStream. The Creator companion builds the intents
 * that start it.
 */
class CollectionBuyActivity : BaseActivity(), MviView<CollectionBuyViewModel> {

    /**
     * Builds the single event stream returned to whatever reads this MviView. Keypad text, three
     * view-owned confirm streams and the tweet dialog events are mapped here. The confirm signals
     * are kept only when true and reach the presenter as OrdersConfirmed 500 ms late. Every other
     * source is a PublishProcessor field fed by a listener. Those emit only to current
     * subscribers, so an event fired before this stream is subscribed is lost.
     */
    override fun uiEvents(): Flowable<UiEvent> {
        // Each keypad text change becomes an AmountEntered event carrying the whole entered
        // string. The presenter therefore sees every keystroke, not only the final amount.
        val buyKeypadEvents = findViewById<KeypadView>(R.id.keypadView).textStream()
            .map { CollectionBuyEvent.AmountEntered(it) }

        // Confirmation clicks coming from the confirm sheet, the retry sheet and the guided view
        val guidedExperienceConfirmClicked = Flowable.merge(
            confirmView.getAllDoneFlowable(),
            retryView.getAllDoneFlowable(),
            findViewById<GuidedCollectionBuyView>(R.id.guided_collection_buy_view).loadingStream
        )
            .filter { it }
            .delay(500L, TimeUnit.MILLISECONDS)
            .map { CollectionBuyEvent.OrdersConfirmed }

        // The recurring frequency button pushes a bare Any into anyEvents. onBackpressureLatest
        // keeps only the newest click when the downstream lags, and each kept click becomes
        // RecurringFrequencyClicked.
        val recurringBuyWhatEvents = anyEvents.onBackpressureLatest()
            .map { CollectionBuyEvent.RecurringFrequencyClicked }

        // A confirm click on the guided view is reported as GuidedShareClicked, not as a
        // confirmation. The guided path confirms through its loadingStream, merged above.
        val recurringBuyShareEvents = findViewById<GuidedCollectionBuyView>(R.id.guided_collection_buy_view).confirmClicks
            .map { CollectionBuyEvent.GuidedShareClicked }

        // Each dialog event is wrapped in BitcoinBonanzaAction. The same observeEvents stream is
        // also subscribed in onStart, where it dismisses the dialog and tracks analytics.
        val bitcoinBonanzaEvents = bitcoinBonanzaDialog.observeEvents()
            .map { CollectionBuyEvent.BitcoinBonanzaAction(it) }

        // mergeArray interleaves all sources with no order between them. A new user action needs
        // three steps: a processor field, a listener that emits into it, and an entry here.
        // Without the entry the presenter never receives it.
        return Flowable.mergeArray<UiEvent>(
            buyKeypadEvents,
            submitForm,
            errorDialogDismissed,
            confirmDialogDismissed,
            depositDialogDismissed,
            retryFailedOrders,
            guidedExperienceConfirmClicked,
            retryDialogDismissed,
            recurringBuyWhatEvents,
            recurringFrequencyChanged,
            recurringFrequencyCurrentlySelected,
            availableClicked,
            fundingSourceDialogDismissed,
            fundingSourceAccountSelected,
            confirmDialogContinued,
            submitRecurringOrder,
            recurringBuyScheduleBuyClicked,
            recurringBuyShareEvents,
            guidedExperienceEvents,
            changedAmountToBalance,
            bitcoinBonanzaEvents
        )
    }

    /**
     * Review sheet for the orders before submission. It is created in onCreate and shown by the
     * recurring renderer and by ConfirmResultConsumer in onStart.
     */
    lateinit var confirmDialog: BottomSheetDialog
    lateinit var confirmView: BuyConfirmView
    /**
     * Sets the confirm sheet to expanded or collapsed. Its callback turns a drag to STATE_HIDDEN
     * into a full dialog dismissal.
     */
    lateinit var confirmBottomSheetBehavior: BottomSheetBehavior<View>
    /**
     * Support page URI read in onCreate. onStart warms it up through customTabsHelper, and the
     * guided view's why link opens it.
     */
    lateinit var buyTheMarketUri: Uri
    /**
     * Created in onCreate and unbound in onStop. Between those calls it preloads and launches the
     * support URL.
     */
    lateinit var customTabsHelper: ChromeTabsLauncher

    /**
     * Shown at most once per onStart, for the first state with showBitcoinBonanza. Its events are
     * both handled here and forwarded to the presenter.
     */
    private lateinit var bitcoinBonanzaDialog: BitcoinTweetDialog

    /**
     * Fired from the confirm dialog's dismiss listener. The same listener also collapses the sheet
     * and clears its rows.
     */
    private val confirmDialogDismissed: PublishProcessor<CollectionBuyEvent.ConfirmDialogDismissed> = PublishProcessor.create()
    /**
     * Not private, unlike the other processors. The confirm sheet's positive button feeds it when
     * the selected frequency is NoFrequency.
     */
    val confirmDialogContinued: PublishProcessor<CollectionBuyEvent.ConfirmDialogContinued> = PublishProcessor.create()

    /**
     * One alert shared by general errors, collection-not-found and order failures. Each renderer
     * overwrites the title and message before calling show.
     */
    private lateinit var dialog: AlertDialog
    /**
     * Alert for amounts below the collection minimum, with cancel turned off. Its OK button only
     * dismisses it, and no event reaches the presenter.
     */
    private lateinit var minAmountDialog: AlertDialog
    private val errorDialogDismissed: PublishProcessor<CollectionBuyEvent.ErrorDialogDismissed> = PublishProcessor.create()
    /**
     * Emitted on every dismissal of the minimum-deposit sheet, including the one its deposit
     * button causes.
     */
    private val depositDialogDismissed: PublishProcessor<CollectionBuyEvent.DepositDialogDismissed> = PublishProcessor.create()
    /**
     * Emitted only from onActivityResult, after the deposit screen started with request code 111
     * returns RESULT_OK.
     */
    private val changedAmountToBalance: PublishProcessor<CollectionBuyEvent.ChangedAmountToBalance> = PublishProcessor.create()

    /**
     * Minimum-deposit sheet and its content. The showMinimumDeposit renderer shows it, and its
     * button opens the deposit screen for a result.
     */
    private lateinit var minimumDepositBottomSheetView: MinimumAmountDialogView
    private lateinit var minimumDepositBottomSheet: BottomSheetDialog
    /**
     * Kept with a callback whose two methods do nothing.
     */
    private lateinit var minimumDepositBehavior: BottomSheetBehavior<View>

    /**
     * Sheet listing failed orders. Its positive button emits RetryFailedOrders, and its negative
     * button only dismisses it.
     */
    private lateinit var retryView: BuyRetryView
    private lateinit var retryDialog: BottomSheetDialog
    private lateinit var retryBottomSheetBehavior: BottomSheetBehavior<View>
    private val retryFailedOrders: PublishProcessor<CollectionBuyEvent.RetryFailedOrders> = PublishProcessor.create()
    private val retryDialogDismissed: PublishProcessor<CollectionBuyEvent.RetryDialogDismissed> = PublishProcessor.create()

    /**
     * Carries picker step changes: DAY_OF_WEEK or DAY_OF_MONTH to open a day list, FREQUENCY to go
     * back, and HIDDEN when the picker is dismissed.
     */
    private val recurringFrequencyChanged: PublishProcessor<CollectionBuyEvent.RecurringFrequencyChangedEvent> = PublishProcessor.create()
    /**
     * Carries a finished frequency choice: Daily, Payday, NoFrequency, Weekly with a day key or
     * Monthly with a day.
     */
    private val recurringFrequencyCurrentlySelected: PublishProcessor<CollectionBuyEvent.RecurringFrequencyCurrentlySelectedEvent> = PublishProcessor.create()

    /**
     * Emitted when the available row is tapped and neither the zero-balance case nor the
     * no-bank-account case applies.
     */
    private val availableClicked: PublishProcessor<CollectionBuyEvent.AvailableClicked> = PublishProcessor.create()
    private lateinit var fundingSourceSelectorDialog: FundingSourceSelectorDialog
    private val fundingSourceDialogDismissed: PublishProcessor<CollectionBuyEvent.FundingSourceDialogDismissed> = PublishProcessor.create()
    /**
     * Emitted with the chosen FundingSource, immediately followed by a dismissed event.
     */
    private val fundingSourceAccountSelected: PublishProcessor<CollectionBuyEvent.FundingSourceAccountSelected> = PublishProcessor.create()
    /**
     * Emitted by the keypad button for a one-time buy once every earlier check in its handler has
     * passed.
     */
    private val submitForm: PublishProcessor<CollectionBuyEvent.SubmitForm> = PublishProcessor.create()
    /**
     * Emitted by the confirm sheet's positive button when a frequency other than NoFrequency is
     * selected.
     */
    private val submitRecurringOrder: PublishProcessor<CollectionBuyEvent.SubmitRecurringOrder> = PublishProcessor.create()

    /**
     * No-balance sheet. Its button records MARKETS as the selected bank target and opens the
     * deposit screen.
     */
    private lateinit var noBalanceView: BuyNoBalanceView
    private lateinit var noBalanceDialog: BottomSheetDialog
    /**
     * Emitted by the keypad button in recurring mode, in place of submitForm.
     */
    private val recurringBuyScheduleBuyClicked: PublishProcessor<CollectionBuyEvent.RecurringBuyScheduleBuyClicked> = PublishProcessor.create()

    /**
     * Assigned only by the onStart renderer for collections with canBuy false. The keypad handler
     * shows it in that same case.
     */
    private lateinit var ordersDisabledDialog: BottomSheetDialog

    /**
     * Untyped click signal from the recurring frequency button. uiEvents maps each item to
     * RecurringFrequencyClicked.
     */
    private val anyEvents = PublishProcessor.create<Any>()

    /**
     * Carries GuidedExperienceEvent(false) each time the guided view's make-changes button is
     * tapped.
     */
    private val guidedExperienceEvents: PublishProcessor<CollectionBuyEvent.GuidedExperienceEvent> = PublishProcessor.create()

    /**
     * Frequency picker dialog. Whether it shows, and what it displays, follow the model's
     * pickerStep and selectedFrequency.
     */
    private lateinit var frequencySelector: RecurringBuyFrequencyDialog

    /**
     * Fixed to CloseAction for this screen.
     */
    override val currentCustomer: ParcelableAction = CloseAction

    /**
     * Filled by component.inject in onCreate. It is attached in onStart and detached in onStop,
     * and its stateStream feeds every renderer.
     */
    @Inject
    lateinit var presenter: CollectionViewModel

    @Inject
    lateinit var deviceHelper: MoneyDisplayMapper

    /**
     * Reads the launch extras, builds and injects the dependency graph, inflates the form, and
     * creates each dialog and sheet with its listeners. All of this must be done before onStart,
     * whose subscriptions use these lateinit fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        customTabsHelper = ChromeTabsLauncher(this)
        buyTheMarketUri = getUriResource(R.string.url_buy_collection_support)

        // A missing collection id fails at once with IllegalStateException from checkNotNull. Both
        // Creator builders put one in.
        val collectionId = checkNotNull(intent.extras.getString(EXTRA_COLLECTION_ID, null))
        // With no extra present, the buy is one-time.
        val isRecurringBuy = intent.getBooleanExtra(EXTRA_RECURRING_BUY, false)
        // The cast is nullable, so an absent extra gives a null source rather than a cast failure.
        val recurringOrderSource = intent.getSerializableExtra(EXTRA_RECURRING_BUY_SOURCE) as RecurringOrderSource?
        val isGuided = intent.getBooleanExtra(EXTRA_GUIDED_EXPERIENCE, intent.getBooleanExtra(EXTRA_GUIDED_EXPERIENCE, false))
        // Defaults to empty when no amount was passed. The keypad is preset only when this value
        // is non-empty.
        val guidedExpAmount = intent.extras.getString(EXTRA_GUIDED_EXPERIENCE_AMOUNT, "")

        // All five launch values go into CollectionBuyParams. The component's objects therefore
        // know the mode, source, guided flag, preset amount and collection from the start.
        val component = CollectionBuyComponent2.builder()
            .setAppComponent(appComponent())
            .appModule(ActivityHolder(this))
            .setModule(
                CollectionBuyParams(
                    isRecurringBuy,
                    recurringOrderSource,
                    isGuided,
                    guidedExpAmount,
                    collectionId
                )
            )
            .build()

        // Injects presenter and deviceHelper before any view or subscription needs them. graph
        // keeps the component on the activity.
        component.inject(this)
        graph = component

        // Must come before every findViewById call below, because the layout provides the toolbar,
        // switcher, keypad and guided view.
        setContentView(R.layout.collection_buy)
        // Close finishes with no result set. The info menu item opens the collection interstitial
        // for this id with true, and returns true to mark the item handled.
        findViewById<Toolbar>(R.id.toolbar).setToolbar(
            NavigationIcon.CLOSE,
            menuRes = R.menu.menu_info,
            onNavigationClicked = { finish() },
            onMenuItemClicked = {
                startActivity(CollectionInterstitialActivity.createIntent(this, collectionId, true))
                true
            }
        )

        // Inflates the form with the switcher as the parent for layout params, without attaching
        // it. showForm then places it with the Refresh effect.
        findViewById<TransactionViewSwitcher>(R.id.viewSwitcher).showForm(
            ViewEffect.Refresh,
            LayoutInflater.from(this).inflate(
                R.layout.collection_buy_form_view,
                findViewById<TransactionViewSwitcher>(R.id.viewSwitcher),
                false
            )
        )
        // The keypad starts from the given amount, so its first text, sent when the screen attaches, keeps it.
        if (guidedExpAmount.isNotEmpty()) findViewById<KeypadView>(R.id.keypadView).stringRepresentation = guidedExpAmount

        // The positive button has no handler, so OK only closes the dialog. Every dismissal,
        // whatever its cause, emits ErrorDialogDismissed until a renderer replaces this listener.
        dialog = AlertDialog.Builder(this)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener {
                errorDialogDismissed.onNext(CollectionBuyEvent.ErrorDialogDismissed)
            }.create()

        // With cancel off, back presses and outside taps do nothing. Only the OK handler, which
        // dismisses explicitly, closes it.
        minAmountDialog = AlertDialog.Builder(this)
            .setCancelable(false)
            .setPositiveButton(R.string.design_action_ok) { _: DialogInterface, _: Int ->
                minAmountDialog.dismiss()
            }.create()

        // Created once and reused for every popup in this activity's life.
        bitcoinBonanzaDialog = BitcoinTweetDialog(this)

        // Minimum Deposit
        minimumDepositBottomSheetView = MinimumAmountDialogView(this)
        minimumDepositBottomSheet = BottomSheetDialog(this)
        // Content must be set before BottomSheetBehavior.from below. The behavior is found on the
        // content view's parent, which exists only after this call.
        minimumDepositBottomSheet.setContentView(minimumDepositBottomSheetView)
        minimumDepositBottomSheet.makeBottomSheetTransparent()
        minimumDepositBottomSheetView.positiveButton.setOnClickListener {
            minimumDepositBottomSheet.dismiss()
            // Opens deposit for a result with request code 111. onActivityResult checks that same
            // number before emitting ChangedAmountToBalance.
            startActivityForResult(BankTransferActivity.depositIntent(this), 111)
        }
        // Fires for the button path and for swipe or back dismissals alike, so the presenter can
        // clear the prompt either way.
        minimumDepositBottomSheet.setOnDismissListener {
            depositDialogDismissed.onNext(CollectionBuyEvent.DepositDialogDismissed)
        }
        // Looks up the behavior on the container that setContentView created around the sheet
        // view. Calling this before setContentView would find no parent.
        minimumDepositBehavior = BottomSheetBehavior.from(minimumDepositBottomSheetView.parent as View).apply {
            setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) = Unit

                override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
            })
        }

        // Confirm
        confirmView = BuyConfirmView(this)
        confirmDialog = BottomSheetDialog(this)
        confirmDialog.setContentView(confirmView)
        confirmDialog.makeBottomSheetTransparent()
        // Collapsing resets the sheet for its next show. clearItems drops the previous review so
        // old rows do not reappear, and the presenter learns of the dismissal in between.
        confirmDialog.setOnDismissListener {
            confirmBottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            confirmDialogDismissed.onNext(CollectionBuyEvent.ConfirmDialogDismissed)
            confirmView.clearItems()
        }
        // Same parent lookup as the minimum sheet, made after setContentView for the same reason.
        confirmBottomSheetBehavior = BottomSheetBehavior.from(confirmView.parent as View).apply {
            setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        // Dragging the sheet fully down hides it. Dismissing the dialog then runs
                        // the dismiss listener above, so the presenter is told either way.
                        BottomSheetBehavior.STATE_HIDDEN -> confirmDialog.dismiss()

                        else -> Unit
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
            })
        }

        // Retry
        retryView = BuyRetryView(this)
        // Only asks the presenter to retry. The sheet stays open, and the retry renderers update
        // its rows and loading state.
        retryView.buttonPositive.setOnClickListener {
            retryFailedOrders.onNext(CollectionBuyEvent.RetryFailedOrders)
        }
        retryView.buttonNegative.setOnClickListener {
            // Dismissal triggers the dismiss listener below, which reports RetryDialogDismissed.
            retryDialog.dismiss()
        }
        retryDialog = BottomSheetDialog(this)
        retryDialog.setContentView(retryView)
        retryDialog.makeBottomSheetTransparent()
        // Also collapses the confirm sheet, which the failed-orders renderer dismissed just before
        // showing this one.
        retryDialog.setOnDismissListener {
            retryDialogDismissed.onNext(CollectionBuyEvent.RetryDialogDismissed)
            confirmBottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        // Uses its own animation style for enter and exit, set on the dialog window.
        retryDialog.window!!.attributes.windowAnimations = R.style.BottomSheetDialog_RetryDialogAnimation
        // 500 ms after the retry sheet appears, this runs the same TransitionHelper.animateTo call
        // as the make-changes button, with 75L. The timer lives in onCreateDisposables, tied to
        // the create scope rather than start and stop.
        retryDialog.setOnShowListener {
            onCreateDisposables.add(
                Flowable.timer(500L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        TransitionHelper.animateTo(
                            findViewById<ConstraintLayout>(R.id.contentView),
                            findViewById<GuidedCollectionBuyView>(R.id.guided_collection_buy_view),
                            75L
                        )
                    }
            )
        }
        // Same hide-to-dismiss wiring as the confirm sheet, so a drag down reports
        // RetryDialogDismissed.
        retryBottomSheetBehavior = BottomSheetBehavior.from(retryView.parent as View).apply {
            setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        BottomSheetBehavior.STATE_HIDDEN -> retryDialog.dismiss()

                        else -> Unit
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
            })
        }

        // No Balance
        noBalanceView = BuyNoBalanceView(this).apply {
            instructions = getString(R.string.collection_buy_no_balance)
        }

        // Records MARKETS as the selected bank target before starting deposit, then closes the
        // sheet. This button starts deposit without asking for a result.
        noBalanceView.buttonPositive.setOnClickListener {
            analyticsManager.selectedBank = NavigationTarget.MARKETS
            startActivity(BankTransferActivity.depositIntent(this))
            noBalanceDialog.dismiss()
        }

        noBalanceDialog = BottomSheetDialog(this)
        noBalanceDialog.setContentView(noBalanceView)
        noBalanceDialog.makeBottomSheetTransparent()

        // Each tap emits one Any into anyEvents. Whether the button is visible follows
        // isRecurringAvailable in onStart.
        findViewById<Button>(R.id.recurring_frequency).setClickListener { anyEvents.onNext(Any()) }
        frequencySelector = RecurringBuyFrequencyDialog(this)

        fundingSourceSelectorDialog = FundingSourceSelectorDialog(this)
    }

    /**
     * Attaches the presenter, then adds every state renderer and click handler to
     * onStartDisposables. Most renderers map one field, drop repeats with distinctUntilChanged and
     * move to the main thread, so a view changes only when its slice changes. A new renderer added
     * here should follow the same pattern.
     */
    override fun onStart() {
        super.onStart()
        presenter.attachView(this)

        // Warms the custom tab for the support URL, so opening it from the guided why link starts
        // sooner.
        customTabsHelper.mayLaunchUrl(buyTheMarketUri)

        // The confirm sheet's negative button dismisses it. withLatestFrom drops taps made before
        // the first state arrives, and the model it pairs is not used.
        onStartDisposables.add(
            confirmView.buttonNegative.clicks()
                .toFlowable(BackpressureStrategy.LATEST)
                .withLatestFrom(
                    presenter.stateStream,
                    BiFunction<Unit, CollectionBuyViewModel, CollectionBuyViewModel> { _, model -> model })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { confirmDialog.dismiss() }
        )

        // Tracks screen views once for each distinct collection id. The id market-cap logs 'BTM
        // Buy' and then 'Collection Buy'; every other id logs only the second.
        onStartDisposables.add(
            presenter.stateStream
                .distinctUntilChanged { model: CollectionBuyViewModel -> model.collection }
                .filter { it.collection != null }
                .map { it.collection!!.collectionId }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { id ->
                    if (id == "market-cap") {
                        analyticsManager.track(ScreenViewedEvent("BTM Buy"))
                    }
                    analyticsManager.track(ScreenViewedEvent("Collection Buy"))
                }
        )

        // GONE rather than INVISIBLE, so the layout closes the button's space when recurring buys
        // are not offered.
        onStartDisposables.add(
            presenter.stateStream
                .map { it.isRecurringAvailable }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    findViewById<Button>(R.id.recurring_frequency).visibility = if (it) View.VISIBLE else View.GONE
                }
        )

        // Turns the selected frequency into button text. For example, Weekly fills the weekly
        // template with the name from getDayOfWeekName. Monthly needs a non-null dayOfMonth for
        // its suffix, or the !! throws.
        onStartDisposables.add(
            presenter.stateStream
                .map { it.selectedFrequency }
                .distinctUntilChanged()
                .map { rFreq ->
                    when (rFreq) {
                        is RecurringFrequency.NoFrequency -> {
                            getString(R.string.recurring_buy_just_once)
                        }
                        is RecurringFrequency.Daily -> {
                            getString(R.string.recurring_buy_daily)
                        }
                        is RecurringFrequency.Payday -> {
                            getString(R.string.recurring_frequency_selected_payday)
                        }
                        is RecurringFrequency.Weekly -> {
                            val dayOfWeekName = rFreq.dayOfWeek?.let { getDayOfWeekName(it, this) }
                            getString(R.string.recurring_frequency_selected_weekly, dayOfWeekName)
                        }
                        is RecurringFrequency.Monthly -> {
                            val dayOfMonthSuffix = getDayOfMonthSuffix(rFreq.dayOfMonth!!)
                            getString(R.string.recurring_frequency_selected_monthly, dayOfMonthSuffix)
                        }
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    findViewById<Button>(R.id.recurring_frequency).text = it
                }
        )

        // The title is the recurring template around the collection name in recurring mode, and
        // the bare name otherwise. States without a collection are skipped, so the !! runs only
        // when a collection is present.
        onStartDisposables.add(
            presenter.stateStream
                .filter { it.collection != null }
                .map { model ->
                    if (model.isRecurringMode) {
                        getString(R.string.recurring_buy_collection_toolbar_title, model.collection?.displayName)
                    } else {
                        model.collection!!.displayName
                    }
                }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { title ->
                    findViewById<Toolbar>(R.id.toolbar).title = title
                }
        )

        // For each distinct collection that cannot be bought, builds a new orders-disabled sheet
        // and stores it in ordersDisabledDialog. Nothing shows it here; the keypad handler does.
        // Outside taps cannot close it, and any dismissal finishes the activity.
        onStartDisposables.add(
            presenter.stateStream
                .filter { it.collection?.canBuy == false }
                .map { it.collection }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { collection ->
                    val dlgBuyView = OrdersDisabledView(this)
                    val instructions = getString(R.string.collection_buy_activity_disabled_buy, collection!!.displayName)
                    dlgBuyView.instructions = instructions
                    dlgBuyView.buttonPositive.setOnClickListener {
                        ordersDisabledDialog.dismiss()
                    }

                    ordersDisabledDialog = BottomSheetDialog(this)
                    ordersDisabledDialog.setContentView(dlgBuyView)
                    ordersDisabledDialog.makeBottomSheetTransparent()
                    ordersDisabledDialog.setCanceledOnTouchOutside(false)
                    ordersDisabledDialog.setOnDismissListener {
                        finish()
                    }
                }
        )

        // Enables the keypad's continue button only when the model allows it, and updates only
        // when that flag flips.
        onStartDisposables.add(
            presenter.stateStream
                .map { it.isContinueEnabled }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    findViewById<KeypadView>(R.id.keypadView).button.isEnabled = it
                }
        )

        // The isLoadingFundingSources renderer below sets progress on this same button in
        // recurring mode. Whichever emits last decides what shows.
        onStartDisposables.add(
            presenter.stateStream
                .map { it.isLoading }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { loading ->
                    findViewById<KeypadView>(R.id.keypadView).button.setProgress(loading)
                }
        )

        // getSourceLabel fills the available text. A blank label hides the container with
        // INVISIBLE, so the row keeps its space in the layout.
        onStartDisposables.add(
            presenter.stateStream
                .map { model -> model.getSourceLabel(this) }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { available ->
                    findViewById<TextView>(R.id.available).text = available
                    findViewById<ConstraintLayout>(R.id.available_container).visibility =
                        if (available!!.isNotBlank()) View.VISIBLE else View.INVISIBLE
                }
        )

        // Writes the presenter's keypad text into the keypad. A null value means no change and is
        // filtered out, and a repeated value is not written twice.
        onStartDisposables.add(
            presenter.stateStream
                .map { it.updateKeypadStringRepresentation }
                .filter { it != null }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { text ->
                    findViewById<KeypadView>(R.id.keypadView).stringRepresentation = text!!
                }
        )

        // The same button submits both modes. Recurring mode shows the confirm-recurring label,
        // and one-time mode shows continue.
        onStartDisposables.add(
            presenter.stateStream
                .map { model ->
                    if (model.isRecurringMode) {
                        getString(R.string.buy_activity_confirm_recurring_buy)
                    } else {
                        getString(R.string.design_action_continue)
                    }
                }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { buttonText -> findViewById<KeypadView>(R.id.keypadView).button.text = buttonText }
        )

        // Finishes when isFinished turns true. Further true states are dropped by
        // distinctUntilChanged on that field.
        onStartDisposables.add(
            presenter.stateStream
                .distinctUntilChanged { model: CollectionBuyViewModel -> model.isFinished }
                .filter { it.isFinished }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { finish() }
        )

        // Picks the source icon. Recurring mode with a pending bank shows the pending icon tinted
        // design_green. One-time mode with a currency balance shows the currency icon. Every other
        // case shows the add-bank icon with the tint cleared. Whole-model distinctUntilChanged
        // depends on the model's equals.
        onStartDisposables.add(
            presenter.stateStream
                .filter { it.currency != null }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { model ->
                    if (model.isRecurringMode && model.hasPendingBankAccount) {
                        findViewById<CurrencyIconView>(R.id.currency_icon).visibility = View.GONE
                        findViewById<ImageView>(R.id.bank_icon).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.bank_icon).setImageResource(R.drawable.ic_bank_pending)
                        findViewById<ImageView>(R.id.bank_icon).imageTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(
                                this@CollectionBuyActivity,
                                R.color.design_green
                            )
                        )
                    } else if (!model.isRecurringMode && model.hasCurrencyBalance) {
                        findViewById<CurrencyIconView>(R.id.currency_icon).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.bank_icon).visibility = View.GONE
                        findViewById<CurrencyIconView>(R.id.currency_icon).setCurrencyIcon(model.currency!!)
                    } else {
                        findViewById<CurrencyIconView>(R.id.currency_icon).visibility = View.GONE
                        findViewById<ImageView>(R.id.bank_icon).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.bank_icon).setImageResource(R.drawable.add_bank_account_icon)
                        findViewById<ImageView>(R.id.bank_icon).imageTintList = null
                    }
                }
        )

        onStartDisposables.add(
            presenter.stateStream
                .filter { it.isRecurringMode }
                .map { it.isLoadingFundingSources }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { loading ->
                    findViewById<KeypadView>(R.id.keypadView).button.setProgress(loading)
                }
        )

        // Not deduplicated, so every state with a focusText writes the text again.
        onStartDisposables.add(
            presenter.stateStream
                .filter { it.focusText != null }
                .map { it.focusText }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { focusText ->
                    findViewById<TextView>(R.id.focus).text = focusText
                }
        )

        // Shows the shared dialog each time error changes to a new non-null value. A change back
        // to null passes distinctUntilChanged but is removed by the filter.
        onStartDisposables.add(
            presenter.stateStream
                .distinctUntilChanged { model: CollectionBuyViewModel -> model.error }
                .filter { it.error != null }
                .map { it.error!! }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { error ->
                    dialog.setTitle(error.title)
                    dialog.setMessage(error.detail)
                    dialog.show()
                }
        )

        // Filters with IsTrueFlagPredicate. On a matching state, the shared dialog shows the
        // not-found message and its dismiss listener is replaced by finish, so it stops emitting
        // ErrorDialogDismissed.
        onStartDisposables.add(
            presenter.stateStream
                .distinctUntilChanged { model: CollectionBuyViewModel -> model.collectionNotFound }
                .filter (IsTrueFlagPredicate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    dialog.setTitle(getString(R.string.error_alert_dialog_title))
                    dialog.setMessage(getString(R.string.collection_not_found))
                    dialog.show()
                    dialog.setOnDismissListener {
                        finish()
                    }
                }
        )

        // Refreshes both order lists before showing the failure, so their rows match the
        // presenter's latest state when the dialog appears.
        onStartDisposables.add(
            presenter.stateStream
                .distinctUntilChanged { model: CollectionBuyViewModel -> model.orderFailure }
                .filter { it.orderFailure != null }
                .map { it.orderFailure!! }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { failure ->
                    confirmView.adapter.notifyDataSetChanged()
                    findViewById<GuidedCollectionBuyView>(R.id.guided_collection_buy_view).adapter.notifyDataSetChanged()
                    dialog.setTitle(failure.title)
                    dialog.setMessage(failure.detail)
                    dialog.show()
                }
        )

        // Recurring confirmation
        onStartDisposables.add(
            presenter.stateStream
                .filter { it.isRecurringMode }
                .distinctUntilChanged { model: CollectionBuyViewModel -> model.showConfirmation }
                .filter { it.showConfirmation }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { model ->
                    val parsedAmount = model.amount.toDouble()
                    // Formats the parsed amount for the title. The split finds the text after the
                    // first dot and appends a zero when exactly one digit follows it, so text
                    // ending in 12.5 becomes 12.50. Text with no dot is left as it is.
                    val formattedAmount = StringBuilder(
                        MoneyFormatter.formatAmountText(parsedAmount.toString(), model.currency!!)
                    )
                    // Always show two decimal digits
                    val amountParts = formattedAmount.split(".")
                    if (amountParts.size >= 2 && amountParts[1].length == 1) {
                        formattedAmount.append("0")
                    }
                    // Empties the item list before the recurring title and message are set.
                    confirmView.setItems(emptyList())

                    // NoFrequency falls to the else branch and throws. A recurring confirmation
                    // therefore needs Daily, Weekly, Monthly or Payday to be selected.
                    val frequencyText = when (model.selectedFrequency) {
                        is RecurringFrequency.Daily -> {
                            SpannableString(getString(R.string.recurring_buy_daily)).applyBoldFont(this)
                        }
                        is RecurringFrequency.Weekly -> {
                            val dayOfWeekName = model.selectedFrequency.dayOfWeek?.let { getDayOfWeekName(it, this) }
                            SpannableString(getString(R.string.recurring_frequency_selected_weekly, dayOfWeekName))
                                .applyBoldFont(this)
                        }
                        is RecurringFrequency.Monthly -> {
                            val dayOfMonthSuffix = getDayOfMonthSuffix(model.selectedFrequency.dayOfMonth!!)
                            SpannableString(getString(R.string.recurring_frequency_selected_monthly, dayOfMonthSuffix))
                                .applyBoldFont(this)
                        }
                        is RecurringFrequency.Payday -> {
                            SpannableString(getString(R.string.recurring_buy_payday_no_dates)).applyBoldFont(this)
                        }
                        else -> throw IllegalStateException("Bad selected frequency for Recurring Mode: " + model.selectedFrequency)
                    }

                    // Shows the first nextOccurrence entry. recurringOrder must be set and hold at
                    // least one date by this point, or this line throws.
                    val nextDate = DateFormatter.format2(model.recurringOrder!!.nextOccurrence[0])
                    // The disclosure is a clickable span that opens the disclosure URL through
                    // ACTION_VIEW, and it is colored design_gray_light_text.
                    val disclosure = getSpannableResource(R.string.recurring_collection_buy_disclosure)
                        .setClickSpan {
                            val intent = Intent(
                                Intent.ACTION_VIEW,
                                getUriResource(R.string.url_recurring_buys_disclosure)
                            )
                            startActivity(intent)
                        }
                        .setTextColor(this, R.color.design_gray_light_text)
                    // expandTemplate fills ^1, ^2 and ^3 with the frequency, next date and
                    // disclosure while keeping each argument's spans. String.format would turn
                    // them into plain text and lose the click span.
                    val message = TextUtils.expandTemplate(
                        getString(R.string.recurring_collection_buy_message),
                        model.selectedFrequency.frequency,
                        nextDate,
                        disclosure
                    )
                    // The positive-button handler reads this type and closes the sheet only for
                    // FailedConfirmType. Setting RecurringBuyConfirmType routes its click to
                    // submission.
                    confirmView.confirmType = BuyConfirmView.ConfirmType.RecurringBuyConfirmType
                    val title = TextUtils.expandTemplate(
                        getString(R.string.recurring_collection_buy_title),
                        SpannableString(formattedAmount).applyBoldFont(this),
                        SpannableString(model.collection!!.displayName).applyBoldFont(this),
                        frequencyText
                    )
                    confirmView.setRecurringBuyText(title, message)
                    // Review screen views are tracked only when the sheet is not already showing,
                    // so a re-render while open does not count them twice. 'RB - Confirm Buy' is
                    // tracked on every pass.
                    if (!confirmDialog.isShowing) {
                        if (model.collection!!.collectionId == "market-cap") {
                            analyticsManager.track(ScreenViewedEvent("BTM Review"))
                        }
                        analyticsManager.track(ScreenViewedEvent("Collection Review"))
                    }
                    analyticsManager.track(ScreenViewedEvent("RB - Confirm Buy"))
                    confirmDialog.show()
                    // Expanded explicitly, because the dismiss listener collapsed the sheet the
                    // last time it closed.
                    confirmBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
        )

        // One time confirmation
        onStartDisposables.add(
            presenter.stateStream
                .filter { !it.isRecurringMode }
                .distinctUntilChanged { model: CollectionBuyViewModel -> model.showConfirmation }
                .filter { it.showConfirmation }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ConfirmResultConsumer(this))
        )

        // Switches to the guided review once per onStart, for the first state that is guided and
        // showing confirmation. Because of take(1), later confirmations leave the visibility
        // alone.
        onStartDisposables.add(
            presenter.stateStream
                .filter { it.isGuidedExperience && it.showConfirmation }
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    analyticsManager.track(ScreenViewedEvent("Guided BTM Review"))
                    findViewById<ConstraintLayout>(R.id.contentView).visibility = View.GONE
                    findViewById<GuidedCollectionBuyView>(R.id.guided_collection_buy_view).visibility = View.VISIBLE
                }
        )

        // Rebuilds the guided summary whenever its item list changes. For three items, the coins
        // plural for 3 and the bold formatted amount fill the confirm template. When subtext is
        // present it gains a why link that opens the support URL in a custom tab; otherwise it is
        // empty. guidedCollection must be non-null here.
        onStartDisposables.add(
            presenter.stateStream
                .filter { it.isGuidedExperience }
                .distinctUntilChanged { model: CollectionBuyViewModel -> model.items }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { model ->
                    val guidedBuyHeader = SpannableString(model.formattedAmount).applyBoldFont(this)
                    val guidedBuyView = findViewById<GuidedCollectionBuyView>(R.id.guided_collection_buy_view)
                    guidedBuyView.setItems(model.items)
                    val guidedBuySentence = TextUtils.expandTemplate(
                        getString(R.string.collection_buy_confirm_text),
                        SpannableString(
                            guidedBuyView.resources.getQuantityString(
                                R.plurals.coins,
                                model.items.size,
                                model.items.size
                            )
                        ).applyBoldFont(this),
                        guidedBuyHeader
                    )
                    val guidedBuySubText: CharSequence = model.confirmSubtext?.let { subtext ->
                        TextUtils.expandTemplate(
                            getString(R.string.collection_buy_confirm_subtext),
                            subtext,
                            SpannableString(getString(R.string.why)).setClickSpan(underline = false) {
                                customTabsHelper.launchUrl(buyTheMarketUri)
                            }
                        )
                    } ?: ""

                    guidedBuyView.showCollectionInfo(
                        model.guidedCollection!!.displayName,
                        guidedBuySentence,
                        guidedBuySubText
                    )
                }
        )

        // Make changes tells the presenter the guided review was left, sending false, and runs the
        // same transition as the retry sheet's show listener. This listener is set again on every
        // onStart.
        findViewById<GuidedCollectionBuyView>(R.id.guided_collection_buy_view).makeChangesButton.setOnClickListener {
            guidedExperienceEvents.onNext(CollectionBuyEvent.GuidedExperienceEvent(false))
            TransitionHelper.animateTo(
                findViewById<ConstraintLayout>(R.id.contentView),
                findViewById<GuidedCollectionBuyView>(R.id.guided_collection_buy_view),
                75L
            )
        }

        // Cancel on the guided view finishes the activity without setting a result.
        onStartDisposables.addAll(
            findViewById<GuidedCollectionBuyView>(R.id.guided_collection_buy_view).cancelClicks
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { finish() }
        )

        // Picks the success view effect: Refreshed in recurring mode and Refresh otherwise. It is
        // applied again each time the mode flips.
        onStartDisposables.add(
            presenter.stateStream
                .distinctUntilChanged { model: CollectionBuyViewModel -> model.isRecurringMode }
                .map { it.isRecurringMode }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { inRecurringMode ->
                    if (inRecurringMode) {
                        findViewById<TransactionViewSwitcher>(R.id.viewSwitcher).setSuccessView(ViewEffect.Refreshed)
                    } else {
                        findViewById<TransactionViewSwitcher>(R.id.viewSwitcher).setSuccessView(ViewEffect.Refresh)
                    }
                }
        )

        // Only the first complete state gets through, because after the filter every isComplete
        // value is true. Its successMessages list must hold at least four entries for the indexed
        // reads.
        onStartDisposables.add(
            presenter.stateStream
                .filter { it.isComplete }
                .distinctUntilChanged { model: CollectionBuyViewModel -> model.isComplete }
                .map { it.successMessages }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { messages ->
                    findViewById<TransactionViewSwitcher>(R.id.viewSwitcher).setRecurringDetails(
                        messages[0],
                        messages[1],
                        messages[2],
                        messages[3],
                        true
                    )
                }
        )

        // When the buy completes, marks both the confirm sheet and the guided view as completed,
        // once per change to true.
        onStartDisposables.add(
            presenter.stateStream
                .map { it.isComplete }
                .distinctUntilChanged()
                .filter { it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    confirmView.showCompleted()
                    findViewById<GuidedCollectionBuyView>(R.id.guided_collection_buy_view).showCompleted()
                }
        )

        // Marks the retry sheet as completed once isRetryComplete turns true.
        onStartDisposables.add(
            presenter.stateStream
                .map { it.isRetryComplete }
                .distinctUntilChanged()
                .filter { it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    retryView.showCompleted()
                }
        )

        // Non-empty order lists go to both the confirm and guided views. An empty list that
        // follows is filtered out, so the views keep their last rows.
        onStartDisposables.add(
            presenter.stateStream
                .map { it.orders }
                .distinctUntilChanged()
                .filter { it.isNotEmpty() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { orders ->
                    confirmView.updateOrders(orders)
                    findViewById<GuidedCollectionBuyView>(R.id.guided_collection_buy_view).handleOrders(orders)
                }
        )

        // Routes submission progress to one view: the guided view first, then the retry sheet when
        // retrying, otherwise the confirm sheet. It runs only when orderProgress changes while
        // submitting.
        onStartDisposables.add(
            presenter.stateStream
                .distinctUntilChanged { model: CollectionBuyViewModel -> model.orderProgress }
                .filter { it.isSubmitting }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { model ->
                    if (model.isGuidedExperience) {
                        findViewById<GuidedCollectionBuyView>(R.id.guided_collection_buy_view).handleTransactions(model.orderProgress)
                    } else if (model.isRetrying) {
                        retryView.updateTransactions(model.orderProgress)
                    } else {
                        confirmView.updateTransactions(model.orderProgress)
                    }
                }
        )

        // Runs each time the transactions list changes to a non-empty value.
        onStartDisposables.add(
            presenter.stateStream
                .distinctUntilChanged { model: CollectionBuyViewModel -> model.transactions }
                .filter { it.transactions.isNotEmpty() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { model ->
                    // This buy's completed transactions, and what they came to.
                    findViewById<TransactionViewSwitcher>(R.id.viewSwitcher).setCollectionSuccessText(model.formatTotalEquivalent(), model.getCompletedTransactions().size)
                }
        )

        // When failed orders appear, closes the confirm sheet and shows the retry sheet expanded
        // with them. Its show listener then starts the delayed transition.
        onStartDisposables.add(
            presenter.stateStream
                .distinctUntilChanged { model: CollectionBuyViewModel -> model.failedOrders }
                .map { it.failedOrders }
                .filter { it.isNotEmpty() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { failedOrders ->
                    confirmDialog.dismiss()
                    retryView.setItems(failedOrders)
                    retryDialog.show()
                    retryBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
        )

        // Updates the retry rows as retried orders come back. An empty list is skipped, so
        // existing rows stay.
        onStartDisposables.add(
            presenter.stateStream
                .map { it.retryOrders }
                .distinctUntilChanged()
                .filter { it.isNotEmpty() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { retryOrders ->
                    retryView.updateOrders(retryOrders)
                }
        )

        // Handles the end of the buy once per onStart. A successDelay of -1 shows the in-place
        // success view. Otherwise the share-link interstitial comes first, then the recurring-buy
        // interstitial, then a plain finish with a result. The switchMap only pairs the delay with
        // its model; nothing here waits on that delay.
        onStartDisposables.add(
            presenter.stateStream
                .distinctUntilChanged { model: CollectionBuyViewModel -> model.isComplete }
                .filter { it.isComplete }
                .take(1)
                .switchMap { model -> Flowable.just(model.successDelay to model) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val time = it.first
                    val newModel = it.second

                    if (time == -1L) {
                        showRecurringSuccess()
                    } else if (newModel.showShareLinkInterstitial) {
                        startShareLinkInterstitial()
                    } else if (newModel.showRecurringBuyInterstitial) {
                        startRecurringBuyInterstitial()
                    } else {
                        finishWithSuccess()
                    }
                }
        )

        // The popup also brings up the in-place success view first, so the tweet dialog sits on
        // top of it. This happens at most once per onStart.
        onStartDisposables.add(
            presenter.stateStream
                .filter { it.showBitcoinBonanza }
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    showRecurringSuccess()
                    analyticsManager.track(ScreenViewedEvent("Bitcoin Bonanza Tweet Popup"))
                    bitcoinBonanzaDialog.show()
                }
        )

        // Any dialog event closes the dialog. ConfirmEvent tracks the CTA and calls
        // shareOnTwitter; every other event is tracked as a dismissal.
        onStartDisposables.add(
            bitcoinBonanzaDialog.observeEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    bitcoinBonanzaDialog.dismiss()
                    if (it is BitcoinTweetDialog.ConfirmEvent) {
                        analyticsManager.track(BitcoinBonanzaTweetPopupCtaPressedEvent)
                        shareOnTwitter()
                    } else {
                        analyticsManager.track(BitcoinBonanzaTweetPopupDismissedEvent)
                    }
                }
        )

        // A tap on the success view follows the same order as the completion handler: share-link
        // interstitial, then recurring-buy interstitial, then finish with a result.
        onStartDisposables.add(
            findViewById<TransactionViewSwitcher>(R.id.viewSwitcher).successClicks()
                .toFlowable(BackpressureStrategy.LATEST)
                .withLatestFrom(
                    presenter.stateStream,
                    BiFunction<Unit, CollectionBuyViewModel, CollectionBuyViewModel> { _, model -> model })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe { model ->
                    if (model.showShareLinkInterstitial) {
                        startShareLinkInterstitial()
                    } else if (model.showRecurringBuyInterstitial) {
                        startRecurringBuyInterstitial()
                    } else {
                        finishWithSuccess()
                    }
                }
        )

        // While allocations are empty, the spinner stays up. Otherwise each allocation becomes one
        // colored item, and the bar slides to translationY 0 over 200 ms with deceleration.
        // Allocations of 60 and 40 give two items carrying those percentValue values.
        onStartDisposables.add(
            presenter.stateStream
                .filter { it.collection != null }
                .map { it.allocations }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { allocations ->
                    if (allocations.isEmpty()) {
                        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
                    } else {
                        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                        findViewById<ColorAllocationView>(R.id.color_view).allocationItems = (
                            allocations.map { allocation ->
                                ColorAllocationItem(allocation.currency?.color, allocation.percentValue)
                            }
                        )
                        findViewById<ColorAllocationView>(R.id.color_view).visibility = View.VISIBLE
                        val animator = findViewById<ColorAllocationView>(R.id.color_view).animate()
                            .translationY(0F).setDuration(200L)
                        animator.interpolator = DecelerateInterpolator()
                    }
                }
        )

        // While submitting, the confirm sheet cannot be cancelled or declined, and the guided
        // buttons show loading. All of these return when the flag turns false.
        onStartDisposables.add(
            presenter.stateStream
                .map { it.isSubmitting }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { loading ->
                    confirmView.buttonPositive.setProgress(loading)
                    confirmView.buttonNegative.isEnabled = !loading
                    confirmDialog.setCancelable(!loading)
                    findViewById<GuidedCollectionBuyView>(R.id.guided_collection_buy_view).setButtonsLoading(loading)
                }
        )

        // Locks the retry sheet in the same way while a retry is loading.
        onStartDisposables.add(
            presenter.stateStream
                .map { it.isRetryLoading }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { loading ->
                    retryView.buttonPositive.setProgress(loading)
                    retryView.buttonNegative.isEnabled = !loading
                    retryDialog.setCancelable(!loading)
                }
        )

        // Loads bank accounts into the selector only in recurring mode, and only when the list is
        // non-empty and changed.
        onStartDisposables.add(
            presenter.stateStream
                .filter { it.isRecurringMode }
                .map { it.bankAccounts }
                .distinctUntilChanged()
                .filter { it.isNotEmpty() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { bankAccounts ->
                    fundingSourceSelectorDialog.selectorView.setFundingSources(bankAccounts)
                }
        )

        // Shows or hides the selector as the flag flips, and tracks the screen view on each
        // opening.
        onStartDisposables.add(
            presenter.stateStream
                .map { it.isSelectingFundingSource }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it) {
                        analyticsManager.track(ScreenViewedEvent("RB - Select Bank Account"))
                        fundingSourceSelectorDialog.show()
                    } else {
                        fundingSourceSelectorDialog.dismiss()
                    }
                }
        )

        // Each chosen account sends the account and then a dismissed event, in that order.
        // withLatestFrom ignores picks made before the first state.
        onStartDisposables.add(
            fundingSourceSelectorDialog.selectedAccountFlowable
                .withLatestFrom(
                    presenter.stateStream,
                    BiFunction<FundingSource, CollectionBuyViewModel, FundingSource> { source, _ -> source })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    fundingSourceAccountSelected.onNext(CollectionBuyEvent.FundingSourceAccountSelected(it))
                    fundingSourceDialogDismissed.onNext(CollectionBuyEvent.FundingSourceDialogDismissed())
                }
        )

        // Runs for every dismissal, including the one the isSelectingFundingSource renderer
        // causes, so a pick can produce a second dismissed event.
        fundingSourceSelectorDialog.setOnDismissListener {
            // register user cancelled the selection
            fundingSourceDialogDismissed.onNext(CollectionBuyEvent.FundingSourceDialogDismissed())
        }

        // HIDDEN dismisses the picker. Any other step shows it only if it is not already showing,
        // so moving between steps reuses one open dialog.
        onStartDisposables.add(
            presenter.stateStream
                .map { it.pickerStep }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { step ->
                    if (step == RecurringPickerStep.HIDDEN) {
                        frequencySelector.dismiss()
                    } else if (!frequencySelector.isShowing) {
                        frequencySelector.show()
                    }
                }
        )

        // Each distinct step and frequency pair gives a picker display and an optional screen
        // name. A null name skips analytics. subscribeOn moves only the subscription to the io
        // scheduler, and the results arrive on the main thread.
        onStartDisposables.add(
            presenter.stateStream
                .map { it.pickerStep to it.selectedFrequency }
                .distinctUntilChanged()
                .map { (step, frequency) ->
                    step.createPickerDisplay(this, frequency) to step.getScreenName()
                }
                .distinctUntilChanged()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (display, screenName) ->
                    if (screenName != null) {
                        analyticsManager.track(ScreenViewedEvent(screenName))
                    }
                    frequencySelector.view.setView(display)
                }
        )

        // Selections are matched by display text against string resources. Weekly and Monthly open
        // the day pickers without choosing. Daily and Payday choose at once, and any other text
        // becomes NoFrequency. A day item picks Weekly by key or Monthly by day. Each dismissal
        // also emits HIDDEN: after the choice for frequencies, but before it for day items.
        onStartDisposables.add(
            frequencySelector.getSelectedFrequencyFlowable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { currentlySelected ->
                    when (currentlySelected) {
                        is RecurringBuyFrequencyAdapter.RecurringFrequencySelectable.FrequencyItem -> {
                            when (currentlySelected.frequency) {
                                getString(R.string.recurring_buy_weekly) -> recurringFrequencyChanged.onNext(
                                    CollectionBuyEvent.RecurringFrequencyChangedEvent(
                                        RecurringPickerStep.DAY_OF_WEEK
                                    )
                                )
                                getString(R.string.recurring_buy_monthly) -> recurringFrequencyChanged.onNext(
                                    CollectionBuyEvent.RecurringFrequencyChangedEvent(
                                        RecurringPickerStep.DAY_OF_MONTH
                                    )
                                )
                                else -> {
                                    val freq = when (currentlySelected.frequency) {
                                        getString(R.string.recurring_buy_daily) -> RecurringFrequency.Daily()
                                        getString(R.string.recurring_buy_payday) -> RecurringFrequency.Payday()
                                        else -> RecurringFrequency.NoFrequency()
                                    }
                                    recurringFrequencyCurrentlySelected.onNext(
                                        CollectionBuyEvent.RecurringFrequencyCurrentlySelectedEvent(
                                            freq
                                        )
                                    )
                                    frequencySelector.dismiss()
                                }
                            }
                        }
                        is RecurringBuyFrequencyAdapter.RecurringFrequencySelectable.DayOfWeekItem -> {
                            frequencySelector.dismiss()
                            recurringFrequencyCurrentlySelected.onNext(
                                CollectionBuyEvent.RecurringFrequencyCurrentlySelectedEvent(
                                    RecurringFrequency.Weekly(currentlySelected.key)
                                )
                            )
                        }
                        is RecurringBuyFrequencyAdapter.RecurringFrequencySelectable.DayOfMonthItem -> {
                            frequencySelector.dismiss()
                            recurringFrequencyCurrentlySelected.onNext(
                                CollectionBuyEvent.RecurringFrequencyCurrentlySelectedEvent(
                                    RecurringFrequency.Monthly(currentlySelected.day)
                                )
                            )
                        }
                    }
                }
        )

        // Back in the picker returns from either day step to FREQUENCY. Any other step throws,
        // because back is expected only from those two.
        onStartDisposables.add(
            frequencySelector.getNavigationClicks()
                .withLatestFrom(
                    presenter.stateStream,
                    BiFunction<Unit, CollectionBuyViewModel, CollectionBuyViewModel> { _, model -> model })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    when (it.pickerStep) {
                        RecurringPickerStep.DAY_OF_WEEK -> recurringFrequencyChanged.onNext(
                            CollectionBuyEvent.RecurringFrequencyChangedEvent(
                                RecurringPickerStep.FREQUENCY
                            )
                        )
                        RecurringPickerStep.DAY_OF_MONTH -> recurringFrequencyChanged.onNext(
                            CollectionBuyEvent.RecurringFrequencyChangedEvent(
                                RecurringPickerStep.FREQUENCY
                            )
                        )
                        else -> throw IllegalStateException("The back button should not be visible in this state: $it")
                    }
                }
        )

        // Fires after explicit dismissals too, so every picker close reports HIDDEN.
        frequencySelector.setOnDismissListener { _ ->
            // user cancelled the selection, we notify with the HIDDEN
            recurringFrequencyChanged.onNext(CollectionBuyEvent.RecurringFrequencyChangedEvent(RecurringPickerStep.HIDDEN))
        }

        // DROP discards taps while downstream is busy. On a failed-orders confirmation the button
        // only closes the sheet. Otherwise NoFrequency continues the one-time buy, and any other
        // frequency keeps the sheet expanded and submits the recurring order.
        onStartDisposables.add(
            confirmView.buttonPositive.clicks()
                .toFlowable(BackpressureStrategy.DROP)
                .withLatestFrom(
                    presenter.stateStream,
                    BiFunction<Unit, CollectionBuyViewModel, RecurringFrequency> { _, model -> model.selectedFrequency })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe { recurringFreq ->
                    if (BuyConfirmView.ConfirmType.FailedConfirmType == confirmView.confirmType) {
                        confirmDialog.dismiss()
                    } else {
                        if (recurringFreq is RecurringFrequency.NoFrequency) {
                            confirmDialogContinued.onNext(CollectionBuyEvent.ConfirmDialogContinued)
                        } else {
                            confirmBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                            submitRecurringOrder.onNext(CollectionBuyEvent.SubmitRecurringOrder)
                        }
                    }
                }
        )

        // Decides what a tap on the available row does. In one-time mode with a zero balance it
        // opens the no-balance sheet. In recurring mode with no bank accounts it records
        // COLLECTION_BUY and opens bank linking. Every other case goes to the presenter as
        // AvailableClicked.
        onStartDisposables.add(
            findViewById<ConstraintLayout>(R.id.available_container).clicks()
                .toFlowable(BackpressureStrategy.LATEST)
                .withLatestFrom(
                    presenter.stateStream,
                    BiFunction<Unit, CollectionBuyViewModel, CollectionBuyViewModel> { _, model -> model })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe { model ->
                    when {
                        !model.isRecurringMode && model.hasZeroBalance -> noBalanceDialog.show()
                        model.isRecurringMode && model.bankAccounts.isEmpty() -> {
                            analyticsManager.selectedBank = (
                                NavigationTarget.COLLECTION_BUY
                            )
                            startActivity(Intent(this, LinkBankActivity::class.java))
                        }
                        else -> availableClicked.onNext(CollectionBuyEvent.AvailableClicked())
                    }
                }
        )

        // This runs when showMinimumDeposit turns on; dismissing the sheet clears it.
        onStartDisposables.add(
            presenter.stateStream
                .distinctUntilChanged { model: CollectionBuyViewModel -> model.showMinimumDeposit }
                .filter { it.showMinimumDeposit }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { state ->
                    confirmView.adapter.notifyDataSetChanged()
                    // Closes the confirm sheet, refreshes both order lists and hides the guided
                    // review before the minimum sheet opens.
                    confirmDialog.dismiss()
                    findViewById<GuidedCollectionBuyView>(R.id.guided_collection_buy_view).adapter.notifyDataSetChanged()
                    findViewById<GuidedCollectionBuyView>(R.id.guided_collection_buy_view).visibility = View.GONE
                    // the form the guided review replaced comes back under the sheet
                    findViewById<ConstraintLayout>(R.id.contentView).visibility = View.VISIBLE

                    // Formats collection.minimum with the state's currency. Both the collection
                    // and its minimum must be present here.
                    val minPurchaseAmount = MoneyFormatter.formatMoney(
                        state.collection!!.minimum,
                        state.currency
                    )
                    // String.format fills the template with the formatted minimum and then the
                    // collection name, in that order.
                    val message =
                        String.format(getString(R.string.collection_amount_too_small_msg), minPurchaseAmount, state.collection!!.displayName)
                    minimumDepositBottomSheetView.setText(message)
                    minimumDepositBottomSheet.show()
                }
        )

        // The keypad button's checks run in order, and the first match wins: collection not
        // buyable, deposit required, insufficient balance, below minimum, then recurring versus
        // one-time submission. Taps are paired only with states that are not loading, so a tap
        // made before any such state is dropped.
        onStartDisposables.add(
            findViewById<KeypadView>(R.id.keypadView).button.clicks()
                .toFlowable(BackpressureStrategy.LATEST)
                .withLatestFrom(
                    presenter.stateStream.filter { !it.isLoading },
                    BiFunction<Unit, CollectionBuyViewModel, CollectionBuyViewModel> { _, model -> model }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { model ->
                    val selectedCollection = model.collection
                    when {
                        selectedCollection != null && !selectedCollection.canBuy -> {
                            ordersDisabledDialog.show()
                        }
                        model.requiresDeposit -> {
                            startActivity(BankTransferActivity.depositIntent(this))
                        }
                        model.insufficientBalance -> {
                            noBalanceDialog.show()
                        }
                        model.belowMinimumAmount -> {
                            // Builds Money from the minimum's amount and the model's currency code
                            // before formatting. The minimum-deposit renderer formats
                            // collection.minimum directly instead.
                            val asset = model.collection!!
                            val minAmount = MoneyFormatter.formatMoney(
                                Money(
                                    asset.minimum.amount,
                                    model.currency!!.code
                                ),
                                model.currency
                            )
                            val message =
                                String.format(getString(R.string.collection_amount_too_small_msg), minAmount, asset.displayName)
                            minAmountDialog.setMessage(message)
                            minAmountDialog.show()
                        }

                        model.isRecurringMode -> {
                            recurringBuyScheduleBuyClicked.onNext(CollectionBuyEvent.RecurringBuyScheduleBuyClicked)
                        }
                        else -> {
                            submitForm.onNext(CollectionBuyEvent.SubmitForm)
                        }
                    }
                }
        )
    }

    /**
     * Closes both sheets, hides the toolbar and switches to the success view. Called when
     * completion reports a delay of -1 and before the tweet popup.
     */
    private fun showRecurringSuccess() {
        confirmDialog.dismiss()
        retryDialog.dismiss()
        findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
        analyticsManager.track(ScreenViewedEvent("RB - Success"))
        findViewById<TransactionViewSwitcher>(R.id.viewSwitcher).showSuccess()
    }

    /**
     * Only a RESULT_OK return from the deposit screen, started with request code 111, asks the
     * presenter to change the amount to the balance. Other codes and cancelled returns are
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (111 == requestCode && Activity.RESULT_OK == resultCode) {
            changedAmountToBalance.onNext(CollectionBuyEvent.ChangedAmountToBalance)
        }
    }

    /**
     * Returns RESULT_OK with EXTRA_SUCCESS_BUY to the caller, then closes.
     */
    private fun finishWithSuccess() {
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_SUCCESS_BUY, true))
        finish()
    }

    /**
     * One intent serves as both the result data and the launch, so the caller and the interstitial
     * both receive the success flag.
     */
    private fun startRecurringBuyInterstitial() {
        val intent = RecurringBuyInterstitialActivity.createIntentForPostBuy(this)
            .putExtra(EXTRA_SUCCESS_BUY, true)
        setResult(Activity.RESULT_OK, intent)
        startActivity(intent)
        finish()
    }

    /**
     * Same pattern as the recurring interstitial, with a modal animation added to the launch
     * intent.
     */
    private fun startShareLinkInterstitial() {
        val intent = ShareLinkInterstitialActivity.createIntent(this)
            .withModalAnimation().putExtra(EXTRA_SUCCESS_BUY, true)
        setResult(Activity.RESULT_OK, intent)
        startActivity(intent)
        finish()
    }

    /**
     * Undoes onStart's attach and onCreate's custom tabs setup.
     */
    override fun onStop() {
        super.onStop()
        presenter.detachView()
        customTabsHelper.unbind()
    }

    /**
     * Reports no screen name. The renderers track their screen views by name through
     * ScreenViewedEvent.
     */
    override val screenName: String? get() {
        return null
    }

    /**
     * Extra keys shared by the intent builders here and the reads in onCreate. A change to any key
     * must be made on both sides.
     */
    companion object Creator {

        private const val EXTRA_COLLECTION_ID = "collection_id"
        private const val EXTRA_RECURRING_BUY = "recurringBuy"
        private const val EXTRA_RECURRING_BUY_SOURCE = "recurringBuySource"
        private const val EXTRA_GUIDED_EXPERIENCE = "guidedExperience"
        private const val EXTRA_GUIDED_EXPERIENCE_AMOUNT = "guidedExperienceAmount"
        private const val EXTRA_SUCCESS_BUY = "success_buy"

        /**
         * Builds a modally animated intent for a one-time or recurring buy. The guided extras are
         * left out, so onCreate reads guided as false and the amount as empty.
         */
        fun getStartIntent(context: Context, collectionId: String, isRecurringBuy: Boolean = false, source: RecurringOrderSource? = null): Intent {
            return Intent(context, CollectionBuyActivity::class.java)
                .withModalAnimation().putExtra(EXTRA_RECURRING_BUY, isRecurringBuy)
                .putExtra(EXTRA_RECURRING_BUY_SOURCE, source)
                .putExtra(EXTRA_COLLECTION_ID, collectionId)
        }

        /**
         * Guided buys pass false for isRecurringBuy to getStartIntent, so they start as one-time
         * buys. A non-empty amount presets the keypad.
         */
        fun createGuidedIntent(
            context: Context,
            collectionId: String,
            source: RecurringOrderSource? = null,
            amount: String = ""
        ): Intent {
            return getStartIntent(context, collectionId, false, source)
                .putExtra(EXTRA_GUIDED_EXPERIENCE, true)
                .putExtra(EXTRA_GUIDED_EXPERIENCE_AMOUNT, amount)
        }

    }
}
