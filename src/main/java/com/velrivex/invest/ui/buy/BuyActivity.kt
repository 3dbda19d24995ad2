/*
 * Runs the screen where the user types an amount on a keypad to buy or sell a crypto currency, and
 * can schedule a recurring buy instead. onCreate reads the intent extras, builds the injection
 * graph with a BuyPresenterFactory, and creates every dialog. onStart attaches to the presenter
 * and subscribes to presenter.states many times, each stream deduplicating one slice of
 * BuyViewModel and updating one widget or dialog on the main thread. User actions go the other
 * way: clicks and dialog callbacks push events into PublishProcessors, and uiEvents() merges them
 * into one stream of UiEvent for the presenter. onCreate must run before onStart, because the
 * onStart subscriptions read the lateinit dialogs and views it sets up. The screen ends in one of
 * three ways: a success screen, an interstitial screen, or finish() with RESULT_OK.
 */
package com.velrivex.invest.ui.buy

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.velrivex.design.setClickListener
import com.velrivex.design.span.setTextColor
import com.velrivex.design.span.applyBoldFont
import com.velrivex.design.span.setClickSpan
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.withModalAnimation
import com.velrivex.invest.getDayOfMonthSuffix
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.makeBottomSheetTransparent
import com.velrivex.invest.domain.analytics.BitcoinBonanzaTweetPopupCtaPressedEvent
import com.velrivex.invest.domain.analytics.BitcoinBonanzaTweetPopupDismissedEvent
import com.velrivex.invest.domain.analytics.ScreenViewedEvent
import com.velrivex.invest.domain.banks.NavigationTarget
import com.velrivex.invest.domain.customers.CloseAction
import com.velrivex.invest.domain.customers.ParcelableAction
import com.velrivex.invest.domain.models.CurrencyType
import com.velrivex.invest.domain.models.FundingSource
import com.velrivex.invest.domain.models.OrderSide
import com.velrivex.invest.domain.actions.CreateRecurringOrderResult
import com.velrivex.invest.domain.actions.RecurringOrderResult
import com.velrivex.invest.domain.actions.RecurringOrderSource
import com.velrivex.invest.format.DateFormatter
import com.velrivex.invest.format.MoneyDisplayMapper
import com.velrivex.invest.getSpannableResource
import com.velrivex.invest.getUriResource
import com.velrivex.invest.stopProgress
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.formatYearlyAmount
import com.velrivex.invest.setProgress
import com.velrivex.invest.setToolbar
import com.velrivex.invest.shareOnTwitter
import com.velrivex.invest.startProgress
import com.velrivex.invest.getDayOfWeekName
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.BitcoinTweetDialog
import com.velrivex.invest.ui.NavigationIcon
import com.velrivex.invest.ui.ViewEffect
import com.velrivex.invest.ui.banks.banktransfer.BankTransferActivity
import com.velrivex.invest.ui.banks.plaid.LinkBankActivity
import com.velrivex.invest.ui.portfolio.sharing.ShareLinkInterstitialActivity
import com.velrivex.invest.ui.recurring.FundingSourceSelectorDialog
import com.velrivex.invest.ui.recurring.RecurringBuyFrequencyDialog
import com.velrivex.invest.ui.recurring.RecurringFrequency
import com.velrivex.invest.ui.recurring.RecurringPickerStep
import com.velrivex.invest.ui.recurring.RecurringBuyFrequencyAdapter
import com.velrivex.invest.ui.recurring.getScreenName
import com.velrivex.invest.ui.recurring.interstitial.RecurringBuyInterstitialActivity
import com.velrivex.invest.ui.recurring.createPickerDisplay
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.android.synthetic.main.buy_activity.*
import kotlinx.android.synthetic.main.buy_form_view.*

class BuyActivity : BaseActivity(), MviView<BuyViewModel> {

    // Holds the intent extra keys and the two intent builders. onCreate reads these extras back,
    // so callers should start the screen through these builders.
    companion object {

        private const val EXTRA_CURRENCY_CODE = "currencyCode"
        private const val EXTRA_ORDER_SIDE = "orderSide"
        private const val EXTRA_RECURRING_BUY = "recurringBuy"
        private const val EXTRA_RECURRING_BUY_SOURCE = "recurringBuySource"
        /**
         * Key of the boolean extra set to true in every success result, and also in the intents
         * that start the interstitial screens.
         */
        private const val RESULT_BUY_SUCCESSFUL = "success_buy"

        /**
         * Sets no recurring extras, so onCreate reads shouldRouteToRecurring as false and the
         * source as null. The order side is stored as a Serializable and read back with
         * getSerializableExtra.
         */
        fun buildSellIntent(context: Context, currencyCode: String): Intent =
                Intent(context, BuyActivity::class.java).withModalAnimation()
                        .putExtra(EXTRA_CURRENCY_CODE, currencyCode)
                        .putExtra(EXTRA_ORDER_SIDE, OrderSide.SELL)

        /**
         * Always sets the side to BUY. The buy flag, false by default, becomes
         * shouldRouteToRecurring in onCreate. A null source is still put into the intent and comes
         * back as null.
         */
        fun buildRecurringBuyIntent(
            context: Context,
            currencyCode: String,
            buy: Boolean = false,
            source: RecurringOrderSource?
        ): Intent =
            Intent(context, BuyActivity::class.java).withModalAnimation()
                .putExtra(EXTRA_CURRENCY_CODE, currencyCode)
                .putExtra(EXTRA_ORDER_SIDE, OrderSide.BUY)
                .putExtra(EXTRA_RECURRING_BUY, buy)
                .putExtra(EXTRA_RECURRING_BUY_SOURCE, source)
    }

    // Set when the component's onBuyActivity call runs in onCreate. onStart and onBackPressed use
    // it, so nothing may touch it before that injection.
    @Inject
    lateinit var presenter: BuyPresenter
    // Used only by formattedOrderItem, which streams the formatted text of the order's two money
    // amounts.
    @Inject
    lateinit var formatter: MoneyDisplayMapper

    override val currentCustomer: ParcelableAction = CloseAction

    // The bottom sheet that wraps confirmView. Its dismiss listener reports FocusEvent.Gained to
    // the presenter until showSuccess removes that listener.
    private lateinit var confirmDialog: BottomSheetDialog
    private lateinit var confirmView: BuyConfirmView
    private lateinit var noBalanceView: BuyNoBalanceView
    // Nullable because it is only built once a state with a non-null cryptoCurrency arrives in
    // onStart. Taps before then reach noBalanceDialog?.show(), which does nothing.
    private var noBalanceDialog: BottomSheetDialog? = null
    private lateinit var bitcoinBonanzaDialog: BitcoinTweetDialog
    // Public and never assigned in this class. It must be set before the keypad button handler
    // reaches its final branch, or reading it throws UninitializedPropertyAccessException.
    lateinit var ordersDisabledDialog: BottomSheetDialog
    // One AlertDialog shared by the order error, both recurring errors and the terminal error.
    // Each use overwrites its title and message. Until the terminal error handler replaces the
    // dismiss listener, dismissing it sends ResetEvent.
    private lateinit var dialog: AlertDialog
    // Lets the user pick a bank account. Its visibility is driven by BuyOrderMapper in onStart,
    // and the picked account is reported back through the two funding source processors.
    private lateinit var fundingSourceSelectorDialog: FundingSourceSelectorDialog

    // A picker with several steps. Whether it shows follows recurringFrequencySection, and what it
    // shows comes from createPickerDisplay.
    private lateinit var frequencySelector: RecurringBuyFrequencyDialog

    // Read from the intent each time it is accessed. Any value other than BUY, including a missing
    // extra, gives "Sell".
    override val screenName: String get() =
            if (intent.getSerializableExtra(EXTRA_ORDER_SIDE) == OrderSide.BUY) "Buy" else "Sell"

    // Each processor is hot and keeps no buffer. An event pushed before the presenter has
    // subscribed to uiEvents() is lost, which is why everything that emits is wired up after
    // attachView in onStart.
    private val selectionChangedProcessor = PublishProcessor.create<SelectionChangedEvent>()
    private val frequencyChangedProcessor = PublishProcessor.create<FrequencyChanged>()
    private val dialogDismissedProcessor = PublishProcessor.create<ResetEvent>()
    private val confirmDialogDismissedProcessor = PublishProcessor.create<FocusEvent.Gained>()
    private val continueClickedProcessor = PublishProcessor.create<FocusEvent.Lost>()
    private val confirmPositiveClickedProcessor = PublishProcessor.create<ConfirmPositiveClicked>()
    private val recurringOrderClickedProcessor = PublishProcessor.create<ConfirmRecurringOrderClicked>()
    private val fundingSourceDialogDismissedProcessor = PublishProcessor.create<FundingSourceDialogDismissedEvent>()
    private val fundingSourceAccountSelectedProcessor = PublishProcessor.create<FundingSourceAccountSelectedEvent>()
    private val availableClickedProcessor = PublishProcessor.create<AvailableClicked>()
    private val scheduleBuyClickedProcessor = PublishProcessor.create<RecurringBuysAction>()
    // This carries taps on the frequency button. uiEvents() maps them to the FREQUENCY step.
    private val anyProcessor = PublishProcessor.create<Any>()

    // Only builds objects here; nothing subscribes to state until onStart. The order matters:
    // injection first, then the dialogs, then setContentView, then any access to a view.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val cryptoCurrencyCode = intent.getStringExtra(EXTRA_CURRENCY_CODE)
        // The cast to non-null OrderSide fails if the extra is missing, so this screen needs an
        // intent from one of the companion builders.
        val side = intent.getSerializableExtra(EXTRA_ORDER_SIDE) as OrderSide
        val shouldRouteToRecurring = intent.getBooleanExtra(EXTRA_RECURRING_BUY, false)
        // Stays null when the extra is absent, because let runs only on a non-null value.
        val dependedViewSource =
            intent.getSerializableExtra(EXTRA_RECURRING_BUY_SOURCE)?.let { it as RecurringOrderSource }

        // Passes the four intent values to the presenter factory. The onBuyActivity call fills in
        // presenter and formatter, and the built component is kept in graph.
        DaggerBuyComponent.builder()
                .coreComponent(appComponent())
                .appComponent(ActivityHolder(this))
                .buyModule(BuyPresenterFactory(cryptoCurrencyCode, side, shouldRouteToRecurring, dependedViewSource))
                .build().also { it.onBuyActivity(this@BuyActivity) }
                .also { graph = it }

        // A button with a null listener still closes the dialog, so OK and cancel both end in the
        // dismiss listener, which sends ResetEvent.
        dialog = AlertDialog.Builder(this)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener { _ ->
                    dialogDismissedProcessor.onNext(ResetEvent())
                }
                .create()

        confirmView = BuyConfirmView(this).also { confirmLayout ->
            confirmDialog = BottomSheetDialog(this).apply {
                // The confirm view is created first so its dismiss listener can call onClose on
                // that same instance.
                setContentView(confirmLayout)
                makeBottomSheetTransparent()
                // Paired with FocusEvent.Lost, which the keypad button sends just before it shows
                // this sheet. Opening the sheet reports focus lost, and any close, including a tap
                // on the negative button, reports focus gained.
                setOnDismissListener {
                    confirmLayout.onClose()
                    confirmDialogDismissedProcessor.onNext(FocusEvent.Gained())
                }
            }
        }

        bitcoinBonanzaDialog = BitcoinTweetDialog(this)

        // Has to come before any synthetic view access such as viewSwitcher, focus or keypadView,
        // because those views are looked up in the content view set here.
        setContentView(R.layout.buy_activity)
        // The form is inflated with attachToRoot false and handed to the view switcher, which
        // decides where it is placed.
        viewSwitcher
                .showForm(ViewEffect.Retry,
                        LayoutInflater.from(this)
                        .inflate(R.layout.buy_form_view, viewSwitcher, false)
        )

        // Both resources must be LayerDrawables, or the casts throw ClassCastException.
        val buyPie = ContextCompat.getDrawable(this, R.drawable.design_buy_confirmation_pie) as LayerDrawable
        val sellPie = ContextCompat.getDrawable(this, R.drawable.design_sell_confirmation_pie) as LayerDrawable
        val primaryColor = ContextCompat.getColor(this, R.color.primary)

        // The primary color is used for the focused amount text, the background, the pie pieces
        // and the first half of the keypad theme pair. The pie shadows and the second half of the
        // pair use primary_dark.
        focus.setTextColor(primaryColor)
        contentView.setBackgroundColor(primaryColor)

        buyPie.findDrawableByLayerId(R.id.buy_pie_piece).mutate().setTint(primaryColor)
        sellPie.findDrawableByLayerId(R.id.sell_pie_piece).mutate().setTint(primaryColor)
        keypadView.colorTheme = primaryColor to ContextCompat.getColor(this, R.color.primary_dark)

        val primaryDarkColor = ContextCompat.getColor(this, R.color.primary_dark)
        buyPie.findDrawableByLayerId(R.id.buy_pie_shadow).mutate().setTint(primaryDarkColor)
        sellPie.findDrawableByLayerId(R.id.sell_pie_shadow).mutate().setTint(primaryDarkColor)

        // Closing through the toolbar calls finish() without setResult, so the caller gets the
        // platform default result, RESULT_CANCELED.
        buy_toolbar.setToolbar(NavigationIcon.CLOSE, onNavigationClicked = { finish() })

        // Feeds anyProcessor. The tap only reaches the presenter through the
        // recurringFrequencyClicks branch of uiEvents().
        recurring_frequency.setClickListener { anyProcessor.onNext(Any()) }

        // Both selector dialogs are created here so that the onStart subscriptions, and the
        // dismiss listeners set there, have an instance to use.
        frequencySelector = RecurringBuyFrequencyDialog(this)

        fundingSourceSelectorDialog = FundingSourceSelectorDialog(this)
    }

    // Attaches the view before subscribing. Every subscription below goes into onStartDisposables.
    // Most of them map presenter.states to one value, drop repeats with distinctUntilChanged, and
    // switch to the main thread before touching views.
    override fun onStart() {
        super.onStart()
        presenter.attachView(this)

        // Builds the bottom sheet shown when there is no balance to buy with
        onStartDisposables.add(presenter.states
                .filter { it.cryptoCurrency != null }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { model ->
                    noBalanceView = BuyNoBalanceView(this).apply {
                        // The !! is safe here because the filter above lets through only states
                        // with a non-null cryptoCurrency.
                        instructions = this@BuyActivity.getString(
                                R.string.buy_activity_no_balance,
                                model.cryptoCurrency!!.displayCode)
                        // Sends the user to the deposit screen and closes this one. Nothing sets a
                        // result, so the caller sees the default result.
                        buttonPositive.setOnClickListener {
                            this@BuyActivity.startActivity(BankTransferActivity.depositIntent(this@BuyActivity))
                            this@BuyActivity.finish()
                        }
                    }
                    // Each distinct state that passes the filter builds a new view and sheet and
                    // replaces the old reference, so the sheet always names the latest state's
                    // currency.
                    noBalanceDialog = BottomSheetDialog(this).apply {
                        setContentView(noBalanceView)
                        makeBottomSheetTransparent()
                    }
                })

        // ActiveBuyOrderFilter turns each state into a Boolean. The frequency button is VISIBLE
        // when it is true and GONE, taking no layout space, when it is false.
        onStartDisposables.add(presenter.states
                .map(ActiveBuyOrderFilter)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    recurring_frequency.visibility = if (it) View.VISIBLE else View.GONE
                })

        // Turns the selected frequency into the button label. The when covers all five kinds, and
        // Monthly needs a non-null dayOfMonth or the !! throws. Weekly formats its day with
        // getDayOfWeekName.
        onStartDisposables.add(presenter.states
                .map { it.selectedFrequency }
                .distinctUntilChanged()
                .map { frequency ->
                    when (frequency) {
                        is RecurringFrequency.NoFrequency -> getString(R.string.recurring_buy_just_once)
                        is RecurringFrequency.Daily -> getString(R.string.recurring_buy_daily)
                        is RecurringFrequency.Payday -> getString(R.string.recurring_frequency_selected_payday)
                        is RecurringFrequency.Weekly -> getString(
                                R.string.recurring_frequency_selected_weekly,
                                frequency.dayOfWeek?.let { getDayOfWeekName(it, this) })
                        is RecurringFrequency.Monthly -> getString(
                                R.string.recurring_frequency_selected_monthly,
                                getDayOfMonthSuffix(frequency.dayOfMonth!!))
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { recurring_frequency.text = it })

        // Chooses the keypad button label. For BUY with oneTimeBuy false it is the buy text with
        // the currency name; for BUY with oneTimeBuy true it is the confirm recurring text. SELL
        // always uses the sell text.
        onStartDisposables.add(presenter.states
                .filter { it.cryptoCurrency != null }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { model ->
                    val buttonText = when (model.orderSide) {
                        OrderSide.BUY ->
                            if (!model.oneTimeBuy) {
                                getString(R.string.buy_activity_form_buttom_buy, model.cryptoCurrency!!.name)
                            } else {
                                getString(R.string.buy_activity_confirm_recurring_buy)
                            }
                        OrderSide.SELL ->
                            getString(R.string.buy_activity_form_buttom_sell, model.cryptoCurrency!!.name)
                    }
                    keypadView.buttonText = buttonText
                })

        // Picks one of three icons. If oneTimeBuy is true and a bank source exists, the pending
        // bank icon is tinted green. If oneTimeBuy is false and there is a balance, the currency
        // icon shows. Every other case, for example oneTimeBuy true with no bank source, shows the
        // untinted add-bank icon.
        onStartDisposables.add(presenter.states
                .filter { it.cryptoCurrency != null }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { model ->
                    if (model.oneTimeBuy && model.hasBankSource()) {
                        currency_icon.visibility = View.GONE
                        bank_icon.visibility = View.VISIBLE
                        bank_icon.setImageResource(R.drawable.ic_bank_pending)
                        bank_icon.imageTintList = ColorStateList.valueOf(
                                ContextCompat.getColor(this, R.color.design_green))
                    } else if (!model.oneTimeBuy && !model.hasNoBalance()) {
                        currency_icon.visibility = View.VISIBLE
                        bank_icon.visibility = View.GONE
                        // Buying shows the fiat currency icon and selling shows the crypto one.
                        // Both !! assume that currency is already loaded in this state.
                        val currency = if (OrderSide.BUY == model.orderSide) {
                            model.fiatCurrency!!
                        } else {
                            model.cryptoCurrency!!
                        }
                        currency_icon.setCurrency(currency)
                    } else {
                        currency_icon.visibility = View.GONE
                        bank_icon.visibility = View.VISIBLE
                        bank_icon.setImageResource(R.drawable.add_bank_account_icon)
                        // Clears any green tint left by the first branch, since the same ImageView
                        // is reused.
                        bank_icon.imageTintList = null
                    }
                })

        // Compares the formatted strings rather than the whole model, so the text is only set when
        // the visible value changes. formatEquivalentAmount runs twice for each state that gets
        // through.
        onStartDisposables.add(presenter.states
                .distinctUntilChanged { model: BuyViewModel -> model.formatEquivalentAmount() }
                .map { it.formatEquivalentAmount() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { equivalent.text = it })

        // INVISIBLE keeps the layout space, so the form does not jump while an order is being
        // created.
        onStartDisposables.add(presenter.states
                .map { it.createOrderInProgress }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    equivalent.visibility = if (it) View.INVISIBLE else View.VISIBLE
                })

        onStartDisposables.add(presenter.states
                .distinctUntilChanged { model: BuyViewModel -> model.formatFocusAmount() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { focus.text = it.formatFocusAmount() })

        // One readiness flag enables the keypad button and both confirm buttons, and makes the
        // confirm sheet cancelable. While the order is not ready, back and outside taps cannot
        // close the sheet.
        onStartDisposables.add(presenter.states
                .distinctUntilChanged { model: BuyViewModel -> model.isReadyToConfirm() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { model ->
                    keypadView.button.isEnabled = model.isReadyToConfirm()
                    confirmView.buttonPositive.isEnabled = model.isReadyToConfirm()
                    confirmView.buttonNegative.isEnabled = model.isReadyToConfirm()
                    confirmDialog.setCancelable(model.isReadyToConfirm())
                })

        // The equivalent amount can be tapped only while oneTimeBuy is false. That tap reaches the
        // presenter through InitialStateMapper in uiEvents().
        onStartDisposables.add(presenter.states
                .map { it.oneTimeBuy }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { equivalent.isEnabled = !it })

        // The !! throws if getAvailabilityText returns null. Blank text hides the container but
        // keeps its space, because INVISIBLE is used rather than GONE.
        onStartDisposables.add(presenter.states
                .map { model -> model.getAvailabilityText(this) }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { text ->
                    available.text = text
                    if (!text!!.isBlank()) {
                        available_container.visibility = View.VISIBLE
                    } else {
                        available_container.visibility = View.INVISIBLE
                    }
                })

        // Keys on the pair of focus and focusString, so switching focus updates the keypad even
        // when the string stays the same. maximumDecimals takes the subunits of whichever currency
        // has focus, fiat or crypto.
        onStartDisposables.add(presenter.states
                .filter { it.cryptoCurrency != null && it.fiatCurrency != null }
                .distinctUntilChanged { model: BuyViewModel -> model.focus to model.focusString }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { model ->
                    if (model.focus == CurrencyType.FIAT) {
                        keypadView.maximumDecimals = model.fiatCurrency!!.subunits
                        keypadView.stringRepresentation = model.focusString
                    } else {
                        keypadView.maximumDecimals = model.cryptoCurrency!!.subunits
                        keypadView.stringRepresentation = model.focusString
                    }
                })

        // Shows progress on the keypad button while a recurring order is being created. States
        // without a crypto currency are skipped.
        onStartDisposables.add(presenter.states
                .filter { it.cryptoCurrency != null }
                .map { it.createRecurringInProgress }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { keypadView.button.setProgress(it) })

        // With withLatestFrom, taps made before the first state arrives are dropped, and LATEST
        // keeps only the newest pending tap. The branches are checked in order, and the first one
        // ignores isSellAllowed: with oneTimeBuy true and no bank accounts the deposit screen
        // always opens.
        onStartDisposables.add(keypadView.button.clicks()
                .toFlowable(BackpressureStrategy.LATEST)
                .withLatestFrom(presenter.states, BiFunction { _: Unit, model: BuyViewModel -> model })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { model ->
                    val ordersEnabled = model.isSellAllowed()
                    // A missing balance only counts while oneTimeBuy is false.
                    val noBalance = !model.oneTimeBuy && model.hasNoBalance()
                    if (model.oneTimeBuy && model.bankAccounts.isEmpty()) {
                        startActivity(BankTransferActivity.depositIntent(this))
                    } else if (ordersEnabled && noBalance) {
                        noBalanceDialog?.show()
                    } else if (ordersEnabled && !model.oneTimeBuy) {
                        // Reports that focus is lost before showing the sheet. The sheet's dismiss
                        // listener reports that it is gained again.
                        continueClickedProcessor.onNext(FocusEvent.Lost())
                        confirmDialog.show()
                    } else if (ordersEnabled && model.oneTimeBuy) {
                        // Does not open the sheet. The recurring path opens it later, when a state
                        // carries a non-null createdRecurringOrder.
                        scheduleBuyClickedProcessor.onNext(RecurringBuysAction)
                    } else {
                        // Reached whenever isSellAllowed is false and the first branch did not
                        // match.
                        ordersDisabledDialog.show()
                    }
                })

        // The confirm text is rebuilt when the order, the frequency or the created recurring order
        // changes, after both amounts are formatted.
        onStartDisposables.add(presenter.states
                .distinctUntilChanged(OrderSnapshotMapper)
                .filter { it.order != null }
                .map { OrderItem(viewModel = it) }
                .switchMap { result: OrderItem -> formattedOrderItem(result) }
                .map { item ->
                    var instructions: CharSequence = ""
                    // All three texts start empty. Any text a branch below does not fill stays
                    // empty in the Triple.
                    var recurringMessage: CharSequence = ""
                    var frequencyText: CharSequence = ""
                    // switchMap has already swapped in the formatted amounts, and a newer order
                    // state cancels any format still running for an older one. value1 is the
                    // formatted order.to amount and value2 the formatted order.from amount.
                    val currency = SpannableString(item.viewModel.order!!.to.currency).applyBoldFont(this)
                    val cryptoAmount = SpannableString(item.value1).applyBoldFont(this)
                    val fiatAmount = SpannableString(item.value2).applyBoldFont(this)
                    // True when oneTimeBuy is false. It decides whether the subscriber sets plain
                    // instructions or the two-part recurring text.
                    val isOneTime = !item.viewModel.oneTimeBuy
                    // Unlike frequencyText, this raw label is not bold. It fills the first slot of
                    // the recurring message.
                    val frequencyLabel = item.viewModel.selectedFrequency.frequency
                    val recurringTitle = getString(R.string.recurring_buy_title)
                    val recurringBody = getString(R.string.recurring_buy_message)
                    // The disclosure text is gray, and tapping it starts a VIEW intent on the URL
                    // string resource.
                    val disclosure = getSpannableResource(R.string.recurring_buy_disclosure)
                            .setClickSpan {
                                val intent = Intent("android.intent.action.VIEW",
                                        getUriResource(R.string.url_recurring_buys_disclosure))
                                startActivity(intent)
                            }
                            .setTextColor(this, R.color.design_gray_light_text)
                    // For BUY, only NoFrequency fills instructions right away. The other
                    // frequencies only build frequencyText, which is used further down only when a
                    // recurring order has been created.
                    when (item.viewModel.orderSide) {
                        OrderSide.BUY -> {
                            val frequency = item.viewModel.selectedFrequency
                            when (frequency) {
                                is RecurringFrequency.NoFrequency ->
                                    instructions = TextUtils.expandTemplate(
                                            getString(R.string.buy_activity_confirm_text_buy),
                                            cryptoAmount,
                                            fiatAmount
                                    )
                                is RecurringFrequency.Daily ->
                                    frequencyText = SpannableString(getString(R.string.recurring_buy_daily))
                                            .applyBoldFont(this)
                                is RecurringFrequency.Weekly -> {
                                    val dayName = item.viewModel.selectedFrequency.dayOfWeek?.let { getDayOfWeekName(it, this) }
                                    frequencyText = SpannableString(
                                            getString(R.string.recurring_frequency_selected_weekly, dayName))
                                            .applyBoldFont(this)
                                }
                                is RecurringFrequency.Monthly -> {
                                    val dayText = getDayOfMonthSuffix(item.viewModel.selectedFrequency.dayOfMonth!!)
                                    frequencyText = SpannableString(
                                            getString(R.string.recurring_frequency_selected_monthly, dayText))
                                            .applyBoldFont(this)
                                }
                                is RecurringFrequency.Payday ->
                                    frequencyText = SpannableString(getString(R.string.recurring_buy_payday_no_dates))
                                            .applyBoldFont(this)
                            }
                            val recurringOrder = item.viewModel.createdRecurringOrder
                            // With isOneTime true, or before the recurring order exists, a
                            // recurring frequency leaves both texts empty.
                            if (!isOneTime && recurringOrder != null) {
                                instructions = TextUtils.expandTemplate(
                                        recurringTitle,
                                        fiatAmount,
                                        currency,
                                        frequencyText
                                )
                                // Only the first next occurrence is shown. An empty nextOccurrence
                                // list makes this index throw.
                                val nextDate = DateFormatter.format2(recurringOrder.nextOccurrence[0])
                                recurringMessage = TextUtils.expandTemplate(
                                        recurringBody,
                                        frequencyLabel,
                                        nextDate,
                                        disclosure
                                )
                            }
                        }
                        // The sell template gets value2, the source amount, first and value1, the
                        // destination, second. The buy template uses the opposite order.
                        OrderSide.SELL ->
                            instructions = TextUtils.expandTemplate(
                                    getString(R.string.buy_activity_confirm_text_sell), fiatAmount, cryptoAmount)
                    }
                    // The whole Triple is compared by distinctUntilChanged, so confirmView is only
                    // touched when the derived text changes.
                    Triple(isOneTime, instructions, recurringMessage)
                }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (isOneTime, instructions, recurringMessage) ->
                    if (isOneTime) {
                        confirmView.instructions = instructions
                    } else {
                        // The recurring layout takes the title and the message as two separate
                        // texts.
                        confirmView.setRecurringBuyText(instructions, recurringMessage)
                    }
                })

        // Compares the built order info and skips states where it is null. buildOrderInfo is
        // called again in the subscriber to get the value it sets.
        onStartDisposables.add(presenter.states
                .distinctUntilChanged { model: BuyViewModel -> model.buildOrderInfo() }
                .filter { it.buildOrderInfo() != null }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { model ->
                    val orderInfo = model.buildOrderInfo()
                    if (orderInfo != null) {
                        confirmView.setOrderInfo(orderInfo)
                    }
                })

        // Sets up the confirm view and the success view again whenever the side or the frequency
        // changes.
        onStartDisposables.add(presenter.states
                .distinctUntilChanged { model: BuyViewModel -> model.orderSide to model.selectedFrequency }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { model ->
                    when (model.orderSide) {
                        OrderSide.BUY -> {
                            // A BUY with NoFrequency uses the standard confirmation and the buy
                            // success image. Any recurring frequency switches to the recurring
                            // type and the Refreshed success view.
                            if (model.selectedFrequency is RecurringFrequency.NoFrequency) {
                                confirmView.setType(BuyConfirmView.ConfirmType.StandardConfirmType)
                                confirmView.buttonPositiveText = getString(R.string.buy_activity_confirm_positive_buy)
                                confirmView.image = R.drawable.design_buy_confirmation_pie
                                viewSwitcher.setSuccessView(ViewEffect.Retry)
                                viewSwitcher.setBuySuccessImage(R.drawable.design_buy_success)
                            } else {
                                confirmView.setType(BuyConfirmView.ConfirmType.RecurringConfirmType)
                                confirmView.buttonPositiveText = getString(R.string.recurring_buy_confirm_positive_buy)
                                confirmView.image = R.drawable.ic_recurring_buy_confirmation
                                viewSwitcher.setSuccessView(ViewEffect.Refreshed)
                            }
                        }
                        // SELL changes only the button text, the image and the success image. The
                        // confirm type and success view stay as they were.
                        OrderSide.SELL -> {
                            confirmView.buttonPositiveText = getString(R.string.buy_activity_confirm_positive_sell)
                            confirmView.image = R.drawable.design_sell_confirmation_pie
                            viewSwitcher.setBuySuccessImage(R.drawable.design_sell_success)
                        }
                    }
                })

        // Builds the success line once the order exists. BUY shows value1, the destination amount;
        // SELL shows value2, the source amount.
        onStartDisposables.add(presenter.states
                .filter { it.order != null }
                .distinctUntilChanged { model: BuyViewModel -> model.order }
                .map { OrderItem(viewModel = it) }
                .switchMap { result: OrderItem -> formattedOrderItem(result) }
                .map { orderItem ->
                    orderItem.viewModel.order?.let {
                        when (orderItem.viewModel.orderSide) {
                            OrderSide.BUY -> TextUtils.expandTemplate(
                                    getString(R.string.buy_activity_success_text_buy), orderItem.value1)
                            OrderSide.SELL -> TextUtils.expandTemplate(
                                    getString(R.string.buy_activity_success_text_sell), orderItem.value2)
                        }
                    } ?: "--"
                }
                .distinctUntilChanged()
                .map { it.toString() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { viewSwitcher.setSuccessTextForBuy(it) })

        // Only for states with oneTimeBuy true. It fills the four recurring details in the order
        // given by the list: currency code, bold formatted source amount, frequency label, yearly
        // amount.
        onStartDisposables.add(presenter.states
                .filter { it.order != null && it.oneTimeBuy }
                .distinctUntilChanged { model: BuyViewModel -> model.order }
                .map { OrderItem(viewModel = it) }
                .switchMap { result: OrderItem -> formattedOrderItem(result) }
                .map { orderItem ->
                    val model = orderItem.viewModel
                    val currency = model.order!!.to.currency
                    val frequencyLabel = model.selectedFrequency.frequency
                    val fiatCurrency = model.fiatCurrency!!
                    // The yearly figure is computed from the order's source amount, the selected
                    // frequency and the fiat currency, which the !! above requires to be present.
                    val amount = model.order.from.amount.formatYearlyAmount(model.selectedFrequency, fiatCurrency)
                    listOf(
                            currency,
                            SpannableString(orderItem.value2).applyBoldFont(this).toString(),
                            frequencyLabel,
                            amount
                    )
                }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { details ->
                    viewSwitcher.setRecurringDetails(details[0], details[1], details[2], details[3])
                })

        // Closing the sheet here also runs its dismiss listener, so the presenter gets
        // FocusEvent.Gained.
        onStartDisposables.add(confirmView.buttonNegative.clicks()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { confirmDialog.dismiss() })

        // -1 shows the success screen, any other value navigates away right away
        onStartDisposables.add(presenter.states
                .filter(ActiveNonRecurringFilter)
                .take(1)
                .switchMap { model: BuyViewModel -> Flowable.just((if (model.oneTimeBuy) -1L else 0L) to model) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (state, model) ->
                    if (state == -1L) {
                        // The success screen waits for a tap. The successClicks handler further
                        // down then routes the user just like the other branches here.
                        showSuccess()
                    } else if (model.shareLinkViewed == false) {
                        // Compared with == false, so a null shareLinkViewed falls through to the
                        // interstitial and finish checks.
                        openShareLinkInterstitial()
                    } else if (model.showRecurringInterstitial) {
                        triggerFinishWithSuccess(model)
                    } else {
                        finishWithSuccess()
                    }
                })

        // take(1) limits this to once per onStart subscription. It shows success, records the
        // popup screen view, and opens the tweet dialog on top.
        onStartDisposables.add(presenter.states
                .filter(ActiveRecurringFilter)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    showSuccess()
                    analyticsManager.track(ScreenViewedEvent("Bitcoin Bonanza Tweet Popup"))
                    bitcoinBonanzaDialog.show()
                })

        // Every dialog event closes the dialog. A confirm records the CTA event and starts
        // sharing, and any other event records a dismissal. The same events also reach the
        // presenter through EventReceivedMapper.
        onStartDisposables.add(bitcoinBonanzaDialog.observeEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { action ->
                    bitcoinBonanzaDialog.dismiss()
                    if (action is BitcoinTweetDialog.ConfirmEvent) {
                        analyticsManager.track(BitcoinBonanzaTweetPopupCtaPressedEvent)
                        shareOnTwitter()
                    } else {
                        analyticsManager.track(BitcoinBonanzaTweetPopupDismissedEvent)
                    }
                })

        // The title is rebuilt from every state, but the toolbar is only set when the text
        // changes.
        onStartDisposables.add(presenter.states
                .map { it.getTitle(this) }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { buy_toolbar.title = it })

        // Comparing the error values stops the same error from opening the dialog twice.
        // Dismissing it sends ResetEvent through the listener set in onCreate.
        onStartDisposables.add(presenter.states
                .distinctUntilChanged { model: BuyViewModel -> model.createOrderError }
                .filter { it.createOrderError != null }
                .map { it.createOrderError!! }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { error ->
                    dialog.setTitle(error.title)
                    dialog.setMessage(error.detail)
                    dialog.show()
                })

        // Routes the success button in the same order as the non-recurring handler: share
        // interstitial, then the recurring interstitial, then a plain finish. Taps before the
        // first state are dropped.
        onStartDisposables.add(viewSwitcher.successClicks()
                .toFlowable(BackpressureStrategy.LATEST)
                .withLatestFrom(presenter.states, BiFunction { _: Unit, model: BuyViewModel -> model })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe { model ->
                    if (model.shareLinkViewed == false) {
                        openShareLinkInterstitial()
                    } else if (model.showRecurringInterstitial) {
                        triggerFinishWithSuccess(model)
                    } else {
                        finishWithSuccess()
                    }
                })

        // Keys on isSellAllowed, so DisabledDialogConsumer runs each time the flag turns false,
        // including when the first state already has it false.
        onStartDisposables.add(presenter.states
                .distinctUntilChanged { model: BuyViewModel -> model.isSellAllowed() }
                .filter { !it.isSellAllowed() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DisabledDialogConsumer(this)))

        // busy also blocks onBackPressed, so the spinner and the blocked back button switch on and
        // off together.
        onStartDisposables.add(presenter.states
                .map { it.busy }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it) {
                        confirmView.buttonPositive.startProgress()
                    } else {
                        confirmView.buttonPositive.stopProgress()
                    }
                })

        // Sends accounts to the selector only while oneTimeBuy is true, and only for non-empty
        // lists that differ from the previous one.
        onStartDisposables.add(presenter.states
                .filter { it.oneTimeBuy }
                .map { it.bankAccounts }
                .distinctUntilChanged()
                .filter { it.isNotEmpty() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { fundingSourceSelectorDialog.selectorView.setFundingSources(it) })

        // BuyOrderMapper maps each state to whether the bank selector should be visible. The
        // screen view is recorded each time it changes to shown.
        onStartDisposables.add(presenter.states
                .map(BuyOrderMapper)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it) {
                        analyticsManager.track(ScreenViewedEvent("RB - Select Bank Account"))
                        fundingSourceSelectorDialog.show()
                    } else {
                        fundingSourceSelectorDialog.dismiss()
                    }
                })

        // Sends the picked source first and then a dismissed event, so the presenter sees the
        // choice before the close. Picks made before the first state are dropped by
        // withLatestFrom.
        onStartDisposables.add(fundingSourceSelectorDialog.selectedAccountFlowable
                .withLatestFrom(presenter.states, BiFunction { source: FundingSource, _: BuyViewModel -> source })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { source ->
                    fundingSourceAccountSelectedProcessor.onNext(FundingSourceAccountSelectedEvent(source))
                    fundingSourceDialogDismissedProcessor.onNext(FundingSourceDialogDismissedEvent())
                })

        // Set again on every onStart, replacing the previous listener. Any close of the selector,
        // even without a pick, reports the dismissal.
        fundingSourceSelectorDialog.setOnDismissListener {
            fundingSourceDialogDismissedProcessor.onNext(FundingSourceDialogDismissedEvent())
        }

        // The is-filter guarantees the safe cast gives a non-null Error, so the !! in the
        // subscriber holds.
        onStartDisposables.add(presenter.states
                .distinctUntilChanged { model: BuyViewModel -> model.createRecurringError }
                .filter { it.createRecurringError is CreateRecurringOrderResult.Error }
                .map { it.createRecurringError as? CreateRecurringOrderResult.Error }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { failure ->
                    dialog.setTitle(failure!!.title)
                    dialog.setMessage(failure.detail)
                    dialog.show()
                })

        // Same handling as the create error, but for failures when confirming the recurring order.
        onStartDisposables.add(presenter.states
                .distinctUntilChanged { model: BuyViewModel -> model.confirmRecurringError }
                .filter { it.confirmRecurringError is RecurringOrderResult.Error }
                .map { it.confirmRecurringError as? RecurringOrderResult.Error }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { failure ->
                    dialog.setTitle(failure!!.title)
                    dialog.setMessage(failure.detail)
                    dialog.show()
                })

        // The recurring counterpart of the keypad button's confirm branch. The sheet opens once a
        // recurring order has been created, without first sending FocusEvent.Lost.
        onStartDisposables.add(presenter.states
                .distinctUntilChanged { model: BuyViewModel -> model.createdRecurringOrder }
                .filter { it.createdRecurringOrder != null }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    analyticsManager.track(ScreenViewedEvent("RB - Confirm Buy"))
                    confirmDialog.show()
                })

        // Only the first error is handled, and it ends the screen. A failed confirm shows the
        // server's title and detail; a failed order the default message.
        onStartDisposables.add(presenter.states
                .filter { it.hasError }
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { model ->
                    dialog.setTitle(model.confirmOrderError?.title)
                    // With no confirmOrderError the title is null and the message is the default
                    // transaction error.
                    dialog.setMessage(model.confirmOrderError?.detail ?: getString(R.string.transaction_default_error))
                    // Replaces the ResetEvent listener for good. From here on, closing the dialog
                    // closes the confirm sheet and then the whole screen.
                    dialog.setOnDismissListener {
                        confirmDialog.dismiss()
                        finish()
                    }
                    dialog.show()
                })

        // HIDDEN closes the picker, and any other step opens it unless it is already showing.
        // Closing it sends HIDDEN back through the dismiss listener, which keeps the presenter in
        // step.
        onStartDisposables.add(presenter.states
                .map { it.recurringFrequencySection }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { step ->
                    if (step == RecurringPickerStep.HIDDEN) {
                        frequencySelector.dismiss()
                    } else if (!frequencySelector.isShowing) {
                        frequencySelector.show()
                    }
                })

        // Deduplicates twice: once on the step and frequency, and again on the built display and
        // screen name. A null screen name means nothing is recorded.
        onStartDisposables.add(presenter.states
                .map { it.recurringFrequencySection to it.selectedFrequency }
                .distinctUntilChanged()
                .map { (step, frequency) -> step.createPickerDisplay(this, frequency) to step.getScreenName() }
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (display, screenName) ->
                    if (screenName != null) {
                        analyticsManager.track(ScreenViewedEvent(screenName))
                    }
                    // The view is replaced with the display built for the current step, for
                    // example the day list once the step is DAY_OF_WEEK.
                    frequencySelector.view.setView(display)
                })

        // Frequency items are matched by their display text against string resources. Weekly and
        // Monthly only move the picker to the day step. Daily and Payday set the frequency, and
        // any other text sets NoFrequency and closes the picker.
        onStartDisposables.add(frequencySelector.getSelectedFrequencyFlowable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { selection ->
                    when (selection) {
                        is RecurringBuyFrequencyAdapter.RecurringFrequencySelectable.FrequencyItem -> {
                            when (selection.frequency) {
                                getString(R.string.recurring_buy_weekly) ->
                                    selectionChangedProcessor.onNext(
                                            SelectionChangedEvent(RecurringPickerStep.DAY_OF_WEEK))
                                getString(R.string.recurring_buy_monthly) ->
                                    selectionChangedProcessor.onNext(
                                            SelectionChangedEvent(RecurringPickerStep.DAY_OF_MONTH))
                                else -> {
                                    val frequency = when (selection.frequency) {
                                        getString(R.string.recurring_buy_daily) -> RecurringFrequency.Daily()
                                        getString(R.string.recurring_buy_payday) -> RecurringFrequency.Payday()
                                        else -> RecurringFrequency.NoFrequency()
                                    }
                                    frequencyChangedProcessor.onNext(FrequencyChanged(frequency))
                                    // The frequency change is sent before the picker closes, so
                                    // the presenter gets FrequencyChanged before the HIDDEN step.
                                    frequencySelector.dismiss()
                                }
                            }
                        }
                        is RecurringBuyFrequencyAdapter.RecurringFrequencySelectable.DayOfWeekItem -> {
                            // Here the picker closes first, so HIDDEN reaches the presenter before
                            // the Weekly change. The Monthly branch below does the same.
                            frequencySelector.dismiss()
                            frequencyChangedProcessor.onNext(
                                    FrequencyChanged(RecurringFrequency.Weekly(selection.key)))
                        }
                        is RecurringBuyFrequencyAdapter.RecurringFrequencySelectable.DayOfMonthItem -> {
                            frequencySelector.dismiss()
                            frequencyChangedProcessor.onNext(
                                    FrequencyChanged(RecurringFrequency.Monthly(selection.day)))
                        }
                    }
                })

        // Back from a day step returns to the FREQUENCY step. Any other step throws
        // IllegalStateException inside the subscriber.
        onStartDisposables.add(frequencySelector.getNavigationClicks()
                .withLatestFrom(presenter.states, BiFunction { _: Unit, model: BuyViewModel -> model })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe { model ->
                    when (model.recurringFrequencySection) {
                        RecurringPickerStep.DAY_OF_WEEK ->
                            selectionChangedProcessor.onNext(
                                    SelectionChangedEvent(RecurringPickerStep.FREQUENCY))
                        RecurringPickerStep.DAY_OF_MONTH ->
                            selectionChangedProcessor.onNext(
                                    SelectionChangedEvent(RecurringPickerStep.FREQUENCY))
                        else -> throw IllegalStateException(
                                "The back button should not be visible in this state: $model")
                    }
                })

        // Every way of closing the picker, whether back, an outside tap or a dismiss call from
        // code, reports the HIDDEN step.
        frequencySelector.setOnDismissListener {
            selectionChangedProcessor.onNext(SelectionChangedEvent(RecurringPickerStep.HIDDEN))
        }

        // DROP discards taps the stream cannot take yet. NoFrequency confirms a one-time order,
        // and any other frequency confirms the recurring order.
        onStartDisposables.add(confirmView.buttonPositive.clicks()
                .toFlowable(BackpressureStrategy.DROP)
                .withLatestFrom(presenter.states, BiFunction { _: Unit, model: BuyViewModel -> model.selectedFrequency })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe { frequency ->
                    if (frequency is RecurringFrequency.NoFrequency) {
                        confirmPositiveClickedProcessor.onNext(ConfirmPositiveClicked())
                    } else {
                        recurringOrderClickedProcessor.onNext(ConfirmRecurringOrderClicked())
                    }
                })

        // A missing balance with oneTimeBuy false opens the no-balance sheet. oneTimeBuy true with
        // no bank accounts records the target and starts bank linking. Every other case is sent to
        // the presenter as AvailableClicked.
        onStartDisposables.add(available_container.clicks()
                .toFlowable(BackpressureStrategy.LATEST)
                .withLatestFrom(presenter.states, BiFunction { _: Unit, model: BuyViewModel -> model })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe { model ->
                    if (!model.oneTimeBuy && model.hasNoBalance()) {
                        noBalanceDialog?.show()
                    } else if (model.oneTimeBuy && model.bankAccounts.isEmpty()) {
                        // Set before starting the link screen, so the selected bank target is
                        // COIN_BUY when that screen opens.
                        analyticsManager.selectedBank = NavigationTarget.COIN_BUY
                        startActivity(Intent(this, LinkBankActivity::class.java))
                    } else {
                        availableClickedProcessor.onNext(AvailableClicked())
                    }
                })
    }

    // Formats the order's destination and source amounts into value1 and value2
    private fun formattedOrderItem(result: OrderItem): Flowable<OrderItem> =
            Flowable.combineLatest(
                    formatter.streamFormattedMoney(result.viewModel.order?.to),
                    formatter.streamFormattedMoney(result.viewModel.order?.from),
                    BiFunction { to: String, from: String -> result.copy(value1 = to, value2 = from) }
            ).take(1)

    // The dismiss listener is removed before dismissing, so the sheet's last close sends no
    // FocusEvent.Gained. The toolbar is made invisible, which hides the close button on the
    // success screen.
    private fun showSuccess() {
        buy_toolbar.visibility = View.INVISIBLE

        confirmDialog.setOnDismissListener(null)
        confirmDialog.dismiss()

        analyticsManager.track(ScreenViewedEvent("RB - Success"))
        viewSwitcher.showSuccess()
    }

    // Puts the success flag in the result and closes the screen.
    private fun finishWithSuccess() {
        setResult(Activity.RESULT_OK, Intent().putExtra(RESULT_BUY_SUCCESSFUL, true))
        finish()
    }

    // The same intent is both the result and the launch of the recurring interstitial, so the
    // caller's result carries the interstitial's extras plus the success flag.
    private fun triggerFinishWithSuccess(model: BuyViewModel) {
        val intent = RecurringBuyInterstitialActivity.createIntentForCoin(this, model.cryptoCurrencyCode)
                .putExtra(RESULT_BUY_SUCCESSFUL, true)
        setResult(Activity.RESULT_OK, intent)
        startActivity(intent)
        finish()
    }

    // Works like triggerFinishWithSuccess but opens the share-link screen with the modal
    // animation.
    private fun openShareLinkInterstitial() {
        val intent = ShareLinkInterstitialActivity.createIntent(this).withModalAnimation()
                .putExtra(RESULT_BUY_SUCCESSFUL, true)
        setResult(Activity.RESULT_OK, intent)
        startActivity(intent)
        finish()
    }

    // Back does nothing before the first state arrives, and also while busy is true. For example,
    // while an order is in flight the screen stays open.
    override fun onBackPressed() {
        val model = presenter.states.value
        if (model != null && !model.busy) {
            super.onBackPressed()
        }
    }

    // Merges every source of user intent into one stream for the presenter. Clicks and keypad text
    // go through mapper objects, and the processors are passed in as they are.
    override fun uiEvents(): Flowable<UiEvent> {
        // DROP discards equivalent taps the merged stream cannot accept yet.
        val equivalentClicks = equivalent.clicks()
                .toFlowable(BackpressureStrategy.DROP)
                .map(InitialStateMapper)
        val keyPresses = keypadView.textStream().map(AmountChangedMapper)
        // onBackpressureLatest keeps only the newest pending frequency tap.
        val recurringFrequencyClicks = anyProcessor.onBackpressureLatest().map(FrequencySectionMapper)
        val bitcoinBonanzaAction = bitcoinBonanzaDialog.observeEvents().map(EventReceivedMapper)
        return Flowable.mergeArray<UiEvent>(
                equivalentClicks,
                keyPresses,
                confirmPositiveClickedProcessor,
                recurringOrderClickedProcessor,
                availableClickedProcessor,
                dialogDismissedProcessor,
                continueClickedProcessor,
                confirmDialogDismissedProcessor,
                recurringFrequencyClicks,
                selectionChangedProcessor,
                frequencyChangedProcessor,
                fundingSourceDialogDismissedProcessor,
                fundingSourceAccountSelectedProcessor,
                scheduleBuyClickedProcessor,
                bitcoinBonanzaAction
        )
    }

    // Holds the two formatted amounts along with the state they came from. Both default to "--"
    // until formattedOrderItem copies in the formatted destination and source text.
    data class OrderItem(
        val value1: String = "--",
        val value2: String = "--",
        val viewModel: BuyViewModel
    )
}
