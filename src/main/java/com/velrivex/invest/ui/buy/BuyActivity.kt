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
import com.velrivex.design.onClick
import com.velrivex.design.text.colorize
import com.velrivex.design.text.emphasize
import com.velrivex.design.text.makeClickable
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.asModal
import com.velrivex.invest.dayOfMonthText
import com.velrivex.invest.di.module.ActivityModule
import com.velrivex.invest.disableSettling
import com.velrivex.invest.domain.analytics.BitcoinBonanzaTweetPopupCtaPressedEvent
import com.velrivex.invest.domain.analytics.BitcoinBonanzaTweetPopupDismissedEvent
import com.velrivex.invest.domain.analytics.ScreenViewedEvent
import com.velrivex.invest.domain.banks.BankLinkSource
import com.velrivex.invest.domain.customers.CloseAction
import com.velrivex.invest.domain.customers.CustomerManager
import com.velrivex.invest.domain.models.CurrencyType
import com.velrivex.invest.domain.models.FundingSource
import com.velrivex.invest.domain.models.OrderSide
import com.velrivex.invest.domain.actions.CreateRecurringOrderResult
import com.velrivex.invest.domain.actions.RecurringOrderResult
import com.velrivex.invest.domain.orders.RecurringOrderSource
import com.velrivex.invest.format.DateFormatter
import com.velrivex.invest.format.MoneyDisplayMapper
import com.velrivex.invest.getSpannable
import com.velrivex.invest.getUri
import com.velrivex.invest.hideLoading
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.recurringAmountText
import com.velrivex.invest.setLoading
import com.velrivex.invest.setUpClickListener
import com.velrivex.invest.shareBonanzaTweet
import com.velrivex.invest.showLoading
import com.velrivex.invest.toWeekdayName
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.BitcoinTweetDialog
import com.velrivex.invest.ui.NavigationIcon
import com.velrivex.invest.ui.TransactionType
import com.velrivex.invest.ui.banks.banktransfer.BankTransferActivity
import com.velrivex.invest.ui.banks.plaid.LinkBankActivity
import com.velrivex.invest.ui.portfolio.sharing.ShareLinkInterstitialActivity
import com.velrivex.invest.ui.recurring.FundingSourceSelectorDialog
import com.velrivex.invest.ui.recurring.RecurringBuyFrequencyDialog
import com.velrivex.invest.ui.recurring.RecurringFrequency
import com.velrivex.invest.ui.recurring.RecurringPickerStep
import com.velrivex.invest.ui.recurring.RecurringPickers
import com.velrivex.invest.ui.recurring.analyticsScreenName
import com.velrivex.invest.ui.recurring.interstitial.RecurringBuyInterstitialActivity
import com.velrivex.invest.ui.recurring.toDisplay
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

    companion object {

        private const val EXTRA_CURRENCY_CODE = "currencyCode"
        private const val EXTRA_ORDER_SIDE = "orderSide"
        private const val EXTRA_RECURRING_BUY = "recurringBuy"
        private const val EXTRA_RECURRING_BUY_SOURCE = "recurringBuySource"
        private const val RESULT_BUY_SUCCESSFUL = "success_buy"

        fun buildSellIntent(context: Context, currencyCode: String): Intent =
                Intent(context, BuyActivity::class.java).asModal()
                        .putExtra(EXTRA_CURRENCY_CODE, currencyCode)
                        .putExtra(EXTRA_ORDER_SIDE, OrderSide.SELL)

        /**
         * This always opens the BUY side. buy defaults to false.
         */
        fun buildRecurringBuyIntent(
            context: Context,
            currencyCode: String,
            buy: Boolean = false,
            source: RecurringOrderSource?
        ): Intent =
            Intent(context, BuyActivity::class.java).asModal()
                .putExtra(EXTRA_CURRENCY_CODE, currencyCode)
                .putExtra(EXTRA_ORDER_SIDE, OrderSide.BUY)
                .putExtra(EXTRA_RECURRING_BUY, buy)
                .putExtra(EXTRA_RECURRING_BUY_SOURCE, source)
    }

    @Inject
    lateinit var presenter: BuyPresenter
    @Inject
    lateinit var formatter: MoneyDisplayMapper

    override fun customer(): CustomerManager = CloseAction

    private lateinit var confirmDialog: BottomSheetDialog
    private lateinit var confirmView: BuyConfirmView
    private lateinit var noBalanceView: BuyNoBalanceView
    private var noBalanceDialog: BottomSheetDialog? = null
    private lateinit var bitcoinBonanzaDialog: BitcoinTweetDialog
    private lateinit var ordersDisabledDialog: BottomSheetDialog
    private lateinit var dialog: AlertDialog
    private lateinit var fundingSourceSelectorDialog: FundingSourceSelectorDialog

    private lateinit var frequencySelector: RecurringBuyFrequencyDialog

    // Any order side other than BUY, including a missing extra, reports "Sell".
    override fun getScreenName(): String =
            if (intent.getSerializableExtra(EXTRA_ORDER_SIDE) == OrderSide.BUY) "Buy" else "Sell"

    // Publish processors keep no events. Anything sent while intents() is not subscribed is lost.
    private val selectionChangedProcessor = PublishProcessor.create<RecurringPeriodSelectionChangedEvent>()
    private val frequencyChangedProcessor = PublishProcessor.create<SelectedFrequencyChangedEvent>()
    private val dialogDismissedProcessor = PublishProcessor.create<DialogDismissed>()
    private val confirmDialogDismissedProcessor = PublishProcessor.create<ConfirmPurchaseEvent.ConfirmDialogDismissed>()
    private val continueClickedProcessor = PublishProcessor.create<ConfirmPurchaseEvent.ContinueClicked>()
    private val confirmPositiveClickedProcessor = PublishProcessor.create<ConfirmPositiveClicked>()
    private val recurringOrderClickedProcessor = PublishProcessor.create<ConfirmRecurringOrderClicked>()
    private val fundingSourceDialogDismissedProcessor = PublishProcessor.create<FundingSourceDialogDismissed>()
    private val fundingSourceAccountSelectedProcessor = PublishProcessor.create<FundingSourceAccountSelected>()
    private val availableClickedProcessor = PublishProcessor.create<AvailableClicked>()
    private val scheduleBuyClickedProcessor = PublishProcessor.create<RecurringBuyScheduleBuyClicked>()
    // This carries taps on the frequency button. intents() maps them to RecurringFrequencyClicked.
    private val anyProcessor = PublishProcessor.create<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val cryptoCurrencyCode = intent.getStringExtra(EXTRA_CURRENCY_CODE)
        // The order side extra is required; the cast throws without it. Both builders always set
        // it.
        val side = intent.getSerializableExtra(EXTRA_ORDER_SIDE) as OrderSide
        val shouldRouteToRecurring = intent.getBooleanExtra(EXTRA_RECURRING_BUY, false)
        // The source is optional. Sell intents never carry it, so it is null there.
        val dependedViewSource =
            intent.getSerializableExtra(EXTRA_RECURRING_BUY_SOURCE)?.let { it as RecurringOrderSource }

        DaggerBuyActivityComponent.builder()
                .appComponent(appComponent())
                .activityModule(ActivityModule(this))
                .buyModule(BuyModule(cryptoCurrencyCode, side, shouldRouteToRecurring, dependedViewSource))
                .build().also { it.inject(this@BuyActivity) }
                .also(this::injectActivity)

        // One AlertDialog serves order errors, recurring create and update failures, and the
        // unknown error. Each use overwrites its title and message. Tapping OK only dismisses it,
        // and every dismissal sends DialogDismissed.
        dialog = AlertDialog.Builder(this)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener { _ ->
                    dialogDismissedProcessor.onNext(DialogDismissed())
                }
                .create()

        // The dismiss listener runs onClose before telling the presenter. It fires for every
        // dismissal, including the negative button and swiping away.
        confirmView = BuyConfirmView(this).also { confirmLayout ->
            confirmDialog = BottomSheetDialog(this).apply {
                setContentView(confirmLayout)
                disableSettling()
                setOnDismissListener {
                    confirmLayout.onClose()
                    confirmDialogDismissedProcessor.onNext(ConfirmPurchaseEvent.ConfirmDialogDismissed())
                }
            }
        }

        bitcoinBonanzaDialog = BitcoinTweetDialog(this)

        setContentView(R.layout.buy_activity)
        // keypadView, focus, equivalent and the other form views come from buy_form_view, so the
        // form is inflated before any of them is touched below.
        viewSwitcher
                .setFormView(TransactionType.OneTime,
                        LayoutInflater.from(this)
                        .inflate(R.layout.buy_form_view, viewSwitcher, false)
        )

        val buyPie = ContextCompat.getDrawable(this, R.drawable.design_buy_confirmation_pie) as LayerDrawable
        val sellPie = ContextCompat.getDrawable(this, R.drawable.design_sell_confirmation_pie) as LayerDrawable
        val primaryColor = ContextCompat.getColor(this, R.color.primary)

        focus.setTextColor(primaryColor)
        contentView.setBackgroundColor(primaryColor)

        buyPie.findDrawableByLayerId(R.id.buy_pie_piece).mutate().setTint(primaryColor)
        sellPie.findDrawableByLayerId(R.id.sell_pie_piece).mutate().setTint(primaryColor)
        keypadView.setColorTheme(primaryColor to ContextCompat.getColor(this, R.color.primary_dark))

        val primaryDarkColor = ContextCompat.getColor(this, R.color.primary_dark)
        buyPie.findDrawableByLayerId(R.id.buy_pie_shadow).mutate().setTint(primaryDarkColor)
        sellPie.findDrawableByLayerId(R.id.sell_pie_shadow).mutate().setTint(primaryDarkColor)

        buy_toolbar.setUpClickListener(NavigationIcon.CLOSE, onClick = { finish() })

        recurring_frequency.onClick { anyProcessor.onNext(Any()) }

        frequencySelector = RecurringBuyFrequencyDialog(this)

        fundingSourceSelectorDialog = FundingSourceSelectorDialog(this)
    }

    override fun onStart() {
        super.onStart()
        // The view is attached before the state subscriptions below are made.
        presenter.attachView(this)

        // Builds the bottom sheet shown when there is no balance to buy with
        disposables().add(presenter.viewStates()
                .filter { it.cryptoCurrency != null }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { model ->
                    noBalanceView = BuyNoBalanceView(this).apply {
                        setInstructions(this@BuyActivity.getString(
                                R.string.buy_activity_no_balance,
                                model.cryptoCurrency!!.displayCode))
                        // Bank transfer is started and this screen finished, so going back skips
                        // the buy form.
                        buttonPositive.setOnClickListener {
                            this@BuyActivity.startActivity(BankTransferActivity.newIntent(this@BuyActivity))
                            this@BuyActivity.finish()
                        }
                    }
                    noBalanceDialog = BottomSheetDialog(this).apply {
                        setContentView(noBalanceView)
                        disableSettling()
                    }
                })

        disposables().add(presenter.viewStates()
                .map { it.isRecurringBuyEnabled }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The frequency button is shown only when recurring buys are enabled.
                    recurring_frequency.visibility = if (it) View.VISIBLE else View.GONE
                })

        // Monthly requires a day of month, otherwise this throws. A missing weekday is passed to
        // the string as null.
        disposables().add(presenter.viewStates()
                .map { it.frequency }
                .distinctUntilChanged()
                .map { frequency ->
                    when (frequency) {
                        is RecurringFrequency.JustOnce -> getString(R.string.recurring_buy_just_once)
                        is RecurringFrequency.Daily -> getString(R.string.recurring_buy_daily)
                        is RecurringFrequency.Payday -> getString(R.string.recurring_frequency_selected_payday)
                        is RecurringFrequency.Weekly -> getString(
                                R.string.recurring_frequency_selected_weekly,
                                frequency.dayOfWeek?.toWeekdayName(this))
                        is RecurringFrequency.Monthly -> getString(
                                R.string.recurring_frequency_selected_monthly,
                                dayOfMonthText(frequency.dayOfMonth!!))
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { recurring_frequency.text = it })

        // Recurring mode changes only the BUY button text. SELL always names the currency.
        disposables().add(presenter.viewStates()
                .filter { it.cryptoCurrency != null }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { model ->
                    val buttonText = when (model.orderSide) {
                        OrderSide.BUY ->
                            if (!model.isInRecurringMode) {
                                getString(R.string.buy_activity_form_buttom_buy, model.cryptoCurrency!!.name)
                            } else {
                                getString(R.string.buy_activity_confirm_recurring_buy)
                            }
                        OrderSide.SELL ->
                            getString(R.string.buy_activity_form_buttom_sell, model.cryptoCurrency!!.name)
                    }
                    keypadView.setButtonText(buttonText)
                })

        // In recurring mode with a linked bank, a green pending bank icon is shown. In one-time
        // mode with a balance, the currency icon is shown. Every other case shows the add-bank
        // icon without a tint.
        disposables().add(presenter.viewStates()
                .filter { it.cryptoCurrency != null }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { model ->
                    if (model.isInRecurringMode && model.hasLinkedBank) {
                        currency_icon.visibility = View.GONE
                        bank_icon.visibility = View.VISIBLE
                        bank_icon.setImageResource(R.drawable.ic_bank_pending)
                        bank_icon.imageTintList = ColorStateList.valueOf(
                                ContextCompat.getColor(this, R.color.design_green))
                    } else if (!model.isInRecurringMode && model.hasAvailableBalance) {
                        currency_icon.visibility = View.VISIBLE
                        bank_icon.visibility = View.GONE
                        // BUY pays with the fiat currency and SELL with the crypto currency. The
                        // currency needed for that side must be set.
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
                        bank_icon.imageTintList = null
                    }
                })

        disposables().add(presenter.viewStates()
                .distinctUntilChanged { model: BuyViewModel -> model.equivalentText }
                .map { it.equivalentText }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { equivalent.text = it })

        disposables().add(presenter.viewStates()
                .map { it.isEquivalentHidden }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // INVISIBLE keeps the view's space in the layout, unlike GONE.
                    equivalent.visibility = if (it) View.INVISIBLE else View.VISIBLE
                })

        disposables().add(presenter.viewStates()
                .distinctUntilChanged { model: BuyViewModel -> model.focusText }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { focus.text = it.focusText })

        // One flag gates the keypad button, both confirm buttons and whether the confirm sheet can
        // be cancelled.
        disposables().add(presenter.viewStates()
                .distinctUntilChanged { model: BuyViewModel -> model.canInteract }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { model ->
                    keypadView.button.isEnabled = model.canInteract
                    confirmView.buttonPositive.isEnabled = model.canInteract
                    confirmView.buttonNegative.isEnabled = model.canInteract
                    confirmDialog.setCancelable(model.canInteract)
                })

        disposables().add(presenter.viewStates()
                .map { it.isEquivalentLocked }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { equivalent.isEnabled = !it })

        disposables().add(presenter.viewStates()
                .map { model -> model.availableText(this) }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { text ->
                    available.text = text
                    // availableText must not be null, or this throws. Blank text hides the row but
                    // keeps its space.
                    if (!text!!.isBlank()) {
                        available_container.visibility = View.VISIBLE
                    } else {
                        available_container.visibility = View.INVISIBLE
                    }
                })

        // The keypad is re-synced only when the input currency or the typed string changes. Its
        // decimal limit follows the currency being typed. For example, fiat with 2 decimals allows
        // "10.25" but not "10.255".
        disposables().add(presenter.viewStates()
                .filter { it.cryptoCurrency != null && it.fiatCurrency != null }
                .distinctUntilChanged { model: BuyViewModel -> model.inputCurrencyType to model.stringRepresentation }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { model ->
                    if (model.inputCurrencyType == CurrencyType.FIAT) {
                        keypadView.setMaximumDecimals(model.fiatCurrency!!.decimals)
                        keypadView.setStringRepresentation(model.stringRepresentation)
                    } else {
                        keypadView.setMaximumDecimals(model.cryptoCurrency!!.decimals)
                        keypadView.setStringRepresentation(model.stringRepresentation)
                    }
                })

        // Loading is shown on the keypad button only once a crypto currency is known.
        disposables().add(presenter.viewStates()
                .filter { it.cryptoCurrency != null }
                .map { it.isLoading }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { keypadView.button.setLoading(it) })

        // Branch order matters. A recurring buy with no linked bank goes to bank transfer before
        // the orders-enabled check. The no-balance sheet applies only to one-time orders.
        // Recurring orders emit a schedule event instead of opening the confirm sheet here.
        disposables().add(keypadView.button.clicks()
                .toFlowable(BackpressureStrategy.LATEST)
                .withLatestFrom(presenter.viewStates(), BiFunction { _: Unit, model: BuyViewModel -> model })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { model ->
                    val ordersEnabled = model.areOrdersEnabled
                    val noBalance = !model.isInRecurringMode && model.isBalanceEmpty
                    if (model.isInRecurringMode && model.bankAccounts.isEmpty()) {
                        startActivity(BankTransferActivity.newIntent(this))
                    } else if (ordersEnabled && noBalance) {
                        // noBalanceDialog stays null until a state with a crypto currency arrives,
                        // so this does nothing before then.
                        noBalanceDialog?.show()
                    } else if (ordersEnabled && !model.isInRecurringMode) {
                        continueClickedProcessor.onNext(ConfirmPurchaseEvent.ContinueClicked())
                        confirmDialog.show()
                    } else if (ordersEnabled && model.isInRecurringMode) {
                        scheduleBuyClickedProcessor.onNext(RecurringBuyScheduleBuyClicked)
                    } else {
                        // ordersDisabledDialog is a lateinit built by the subscription that reacts
                        // to orders becoming disabled.
                        ordersDisabledDialog.show()
                    }
                })

        // The confirm text is rebuilt only when the order changes, after both amounts are
        // formatted.
        disposables().add(presenter.viewStates()
                .distinctUntilChanged { model: BuyViewModel -> model.order }
                .filter { it.order != null }
                .map { OrderItem(viewModel = it) }
                .m { result: OrderItem -> formattedOrderItem(result) }
                .map { item ->
                    var instructions: CharSequence = ""
                    var recurringMessage: CharSequence = ""
                    var frequencyText: CharSequence = ""
                    val currency = SpannableString(item.viewModel.order!!.to.currency).emphasize(this)
                    val cryptoAmount = SpannableString(item.value1).emphasize(this)
                    val fiatAmount = SpannableString(item.value2).emphasize(this)
                    val isOneTime = !item.viewModel.isInRecurringMode
                    val frequencyLabel = item.viewModel.frequency.label
                    val recurringTitle = getString(R.string.recurring_buy_title)
                    val recurringBody = getString(R.string.recurring_buy_message)
                    val disclosure = getSpannable(R.string.recurring_buy_disclosure)
                            .makeClickable {
                                val intent = Intent("android.intent.action.VIEW",
                                        getUri(R.string.url_recurring_buys_disclosure))
                                startActivity(intent)
                            }
                            .colorize(this, R.color.design_gray_light_text)
                    when (item.viewModel.orderSide) {
                        OrderSide.BUY -> {
                            val frequency = item.viewModel.frequency
                            // Only JustOnce sets instructions here. The other cases only prepare
                            // frequencyText for the recurring title.
                            when (frequency) {
                                is RecurringFrequency.JustOnce ->
                                    instructions = TextUtils.expandTemplate(
                                            getString(R.string.buy_activity_confirm_text_buy),
                                            cryptoAmount,
                                            fiatAmount
                                    )
                                is RecurringFrequency.Daily ->
                                    frequencyText = SpannableString(getString(R.string.recurring_buy_daily))
                                            .emphasize(this)
                                is RecurringFrequency.Weekly -> {
                                    val dayName = item.viewModel.frequency.dayOfWeek?.toWeekdayName(this)
                                    frequencyText = SpannableString(
                                            getString(R.string.recurring_frequency_selected_weekly, dayName))
                                            .emphasize(this)
                                }
                                is RecurringFrequency.Monthly -> {
                                    val dayText = dayOfMonthText(item.viewModel.frequency.dayOfMonth!!)
                                    frequencyText = SpannableString(
                                            getString(R.string.recurring_frequency_selected_monthly, dayText))
                                            .emphasize(this)
                                }
                                is RecurringFrequency.Payday ->
                                    frequencyText = SpannableString(getString(R.string.recurring_buy_payday_no_dates))
                                            .emphasize(this)
                            }
                            // A recurring BUY fills its text only once recurringOrder exists;
                            // until then instructions and message stay empty. nextOccurrence must
                            // have at least one date, and the first one is shown.
                            val recurringOrder = item.viewModel.recurringOrder
                            if (!isOneTime && recurringOrder != null) {
                                instructions = TextUtils.expandTemplate(
                                        recurringTitle,
                                        fiatAmount,
                                        currency,
                                        frequencyText
                                )
                                val nextDate = DateFormatter.format(recurringOrder.nextOccurrence[0])
                                recurringMessage = TextUtils.expandTemplate(
                                        recurringBody,
                                        frequencyLabel,
                                        nextDate,
                                        disclosure
                                )
                            }
                        }
                        // SELL ignores the frequency and always uses the one-time sell text.
                        OrderSide.SELL ->
                            instructions = TextUtils.expandTemplate(
                                    getString(R.string.buy_activity_confirm_text_sell), fiatAmount, cryptoAmount)
                    }
                    // The Triple passes through distinctUntilChanged, so identical texts are not
                    // re-applied to the confirm view.
                    Triple(isOneTime, instructions, recurringMessage)
                }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (isOneTime, instructions, recurringMessage) ->
                    if (isOneTime) {
                        confirmView.setInstructions(instructions)
                    } else {
                        confirmView.setRecurringInstructions(instructions, recurringMessage)
                    }
                })

        disposables().add(presenter.viewStates()
                .distinctUntilChanged { model: BuyViewModel -> model.orderInfo }
                .filter { it.orderInfo != null }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { model ->
                    val orderInfo = model.orderInfo
                    if (orderInfo != null) {
                        confirmView.setOrderInfo(orderInfo)
                    }
                })

        // SELL sets no confirm type and no success view here, only the button text and images.
        disposables().add(presenter.viewStates()
                .distinctUntilChanged { model: BuyViewModel -> model.orderSide to model.frequency }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { model ->
                    when (model.orderSide) {
                        OrderSide.BUY -> {
                            if (model.frequency is RecurringFrequency.JustOnce) {
                                confirmView.setType(BuyConfirmView.Type.OneTime)
                                confirmView.setButtonPositiveText(getString(R.string.buy_activity_confirm_positive_buy))
                                confirmView.setImage(R.drawable.design_buy_confirmation_pie)
                                viewSwitcher.setSuccessView(TransactionType.OneTime)
                                viewSwitcher.setBuySuccessImage(R.drawable.design_buy_success)
                            } else {
                                confirmView.setType(BuyConfirmView.Type.Recurring)
                                confirmView.setButtonPositiveText(getString(R.string.recurring_buy_confirm_positive_buy))
                                confirmView.setImage(R.drawable.ic_recurring_buy_confirmation)
                                viewSwitcher.setSuccessView(TransactionType.Recurring)
                            }
                        }
                        OrderSide.SELL -> {
                            confirmView.setButtonPositiveText(getString(R.string.buy_activity_confirm_positive_sell))
                            confirmView.setImage(R.drawable.design_sell_confirmation_pie)
                            viewSwitcher.setBuySuccessImage(R.drawable.design_sell_success)
                        }
                    }
                })

        // BUY shows the formatted destination amount (value1) and SELL the formatted source amount
        // (value2). "--" is shown if the order is missing.
        disposables().add(presenter.viewStates()
                .filter { it.order != null }
                .distinctUntilChanged { model: BuyViewModel -> model.order }
                .map { OrderItem(viewModel = it) }
                .m { result: OrderItem -> formattedOrderItem(result) }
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

        // The list is positional: currency, formatted source amount, frequency label, per-period
        // amount. setRecurringSuccessDetails reads it in that order.
        disposables().add(presenter.viewStates()
                .filter { it.order != null && it.isInRecurringMode }
                .distinctUntilChanged { model: BuyViewModel -> model.order }
                .map { OrderItem(viewModel = it) }
                .m { result: OrderItem -> formattedOrderItem(result) }
                .map { orderItem ->
                    val model = orderItem.viewModel
                    val currency = model.order!!.to.currency
                    val frequencyLabel = model.frequency.label
                    // Recurring success requires a fiat currency in the state, otherwise this
                    // throws.
                    val fiatCurrency = model.fiatCurrency!!
                    val amount = recurringAmountText(model.order.from.amount, model.frequency, fiatCurrency)
                    listOf(
                            currency,
                            SpannableString(orderItem.value2).emphasize(this).toString(),
                            frequencyLabel,
                            amount
                    )
                }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { details ->
                    viewSwitcher.setRecurringSuccessDetails(details[0], details[1], details[2], details[3])
                })

        // Dismissing here triggers the sheet's dismiss listener, which tells the presenter.
        disposables().add(confirmView.buttonNegative.clicks()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { confirmDialog.dismiss() })

        // -1 shows the success screen, any other value navigates away right away
        disposables().add(presenter.viewStates()
                .filter { it.isOrderCompleted }
                .take(1)
                .m { model: BuyViewModel -> Flowable.just((if (model.showsSuccessView) -1L else 0L) to model) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (state, model) ->
                    if (state == -1L) {
                        showSuccess()
                    } else if (model.showShareLinkInterstitial) {
                        openShareLinkInterstitial()
                    } else if (model.showRecurringInterstitial) {
                        triggerFinishWithSuccess(model)
                    } else {
                        finishWithSuccess()
                    }
                })

        // The popup is shown once. The success view is shown under it first.
        disposables().add(presenter.viewStates()
                .filter { it.showBitcoinBonanzaPopup }
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    showSuccess()
                    analyticsTracker().track(ScreenViewedEvent("Bitcoin Bonanza Tweet Popup"))
                    bitcoinBonanzaDialog.show()
                })

        disposables().add(bitcoinBonanzaDialog.actions()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { action ->
                    bitcoinBonanzaDialog.dismiss()
                    if (action is BitcoinTweetDialog.TweetClicked) {
                        analyticsTracker().track(BitcoinBonanzaTweetPopupCtaPressedEvent)
                        shareBonanzaTweet()
                    } else {
                        analyticsTracker().track(BitcoinBonanzaTweetPopupDismissedEvent)
                    }
                })

        disposables().add(presenter.viewStates()
                .map { it.title(this) }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { buy_toolbar.title = it })

        // Errors are compared by value, so the same error in consecutive states is shown once.
        disposables().add(presenter.viewStates()
                .distinctUntilChanged { model: BuyViewModel -> model.orderError }
                .filter { it.orderError != null }
                .map { it.orderError!! }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { error ->
                    dialog.setTitle(error.title)
                    dialog.setMessage(error.message)
                    dialog.show()
                })

        // Done follows the completion routing from the success screen: share link first, then the
        // recurring interstitial, otherwise a plain finish.
        disposables().add(viewSwitcher.doneClicks()
                .toFlowable(BackpressureStrategy.LATEST)
                .withLatestFrom(presenter.viewStates(), BiFunction { _: Unit, model: BuyViewModel -> model })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe { model ->
                    if (model.showShareLinkInterstitial) {
                        openShareLinkInterstitial()
                    } else if (model.showRecurringInterstitial) {
                        triggerFinishWithSuccess(model)
                    } else {
                        finishWithSuccess()
                    }
                })

        // A new sheet is built each time orders go from enabled to disabled.
        disposables().add(presenter.viewStates()
                .distinctUntilChanged { model: BuyViewModel -> model.areOrdersEnabled }
                .filter { !it.areOrdersEnabled }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    ordersDisabledDialog = BottomSheetDialog(this).apply {
                        setContentView(R.layout.buy_orders_disabled_view)
                        disableSettling()
                    }
                })

        // The positive button shows a spinner for as long as the state is confirming.
        disposables().add(presenter.viewStates()
                .map { it.isConfirming }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it) {
                        confirmView.buttonPositive.showLoading()
                    } else {
                        confirmView.buttonPositive.hideLoading()
                    }
                })

        // Funding sources are pushed only in recurring mode and only when the list is non-empty,
        // so an empty list keeps the previous sources.
        disposables().add(presenter.viewStates()
                .filter { it.isInRecurringMode }
                .map { it.bankAccounts }
                .distinctUntilChanged()
                .filter { it.isNotEmpty() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { fundingSourceSelectorDialog.selectorView().setFundingSources(it) })

        // The selector's visibility follows the state. Closing it by hand is reported through its
        // dismiss listener.
        disposables().add(presenter.viewStates()
                .map { it.isFundingSourceSelectorVisible }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it) {
                        analyticsTracker().track(ScreenViewedEvent("RB - Select Bank Account"))
                        fundingSourceSelectorDialog.show()
                    } else {
                        fundingSourceSelectorDialog.dismiss()
                    }
                })

        // withLatestFrom drops selections made before the first view state. The selected account
        // is sent before the dismissed event.
        disposables().add(fundingSourceSelectorDialog.sourceSelections()
                .withLatestFrom(presenter.viewStates(), BiFunction { source: FundingSource, _: BuyViewModel -> source })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { source ->
                    fundingSourceAccountSelectedProcessor.onNext(FundingSourceAccountSelected(source))
                    fundingSourceDialogDismissedProcessor.onNext(FundingSourceDialogDismissed())
                })

        // Dismissals from back, tapping outside or a state change also reach the presenter. After
        // a selection, FundingSourceDialogDismissed can therefore be sent twice.
        fundingSourceSelectorDialog.setOnDismissListener {
            fundingSourceDialogDismissedProcessor.onNext(FundingSourceDialogDismissed())
        }

        // Only failures reach the dialog; a success result leaves it untouched.
        disposables().add(presenter.viewStates()
                .distinctUntilChanged { model: BuyViewModel -> model.createRecurringOrderResult }
                .filter { it.createRecurringOrderResult is CreateRecurringOrderResult.Failure }
                .map { it.createRecurringOrderResult as? CreateRecurringOrderResult.Failure }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { failure ->
                    dialog.setTitle(failure!!.title)
                    dialog.setMessage(failure.message)
                    dialog.show()
                })

        disposables().add(presenter.viewStates()
                .distinctUntilChanged { model: BuyViewModel -> model.recurringOrderResult }
                .filter { it.recurringOrderResult is RecurringOrderResult.Failure }
                .map { it.recurringOrderResult as? RecurringOrderResult.Failure }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { failure ->
                    dialog.setTitle(failure!!.title)
                    dialog.setMessage(failure.message)
                    dialog.show()
                })

        // A recurring confirmation opens the same confirm sheet as a one-time buy and tracks its
        // own screen view.
        disposables().add(presenter.viewStates()
                .distinctUntilChanged { model: BuyViewModel -> model.showRecurringConfirmation }
                .filter { it.showRecurringConfirmation }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    analyticsTracker().track(ScreenViewedEvent("RB - Confirm Buy"))
                    confirmDialog.show()
                })

        // Only the first unknown error is handled, and it ends the screen.
        disposables().add(presenter.viewStates()
                .filter { it.hasUnknownError }
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    dialog.setMessage(getString(R.string.transaction_default_error))
                    // This replaces the shared dialog's listener, so from here on dismissing it no
                    // longer sends DialogDismissed. It closes the confirm sheet and ends the
                    // screen instead.
                    dialog.setOnDismissListener {
                        confirmDialog.dismiss()
                        finish()
                    }
                    dialog.show()
                })

        disposables().add(presenter.viewStates()
                .map { it.pickerStep }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { step ->
                    if (step == RecurringPickerStep.HIDDEN) {
                        frequencySelector.dismiss()
                    } else if (!frequencySelector.isShowing) {
                        frequencySelector.show()
                    }
                })

        // Both the picker content and the analytics screen name come from the step and frequency.
        // A null screen name is not tracked.
        disposables().add(presenter.viewStates()
                .map { it.pickerStep to it.frequency }
                .distinctUntilChanged()
                .map { (step, frequency) -> step.toDisplay(this, frequency) to step.analyticsScreenName() }
                .distinctUntilChanged()
                .subscribeOn(Schedulers.b())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (display, screenName) ->
                    if (screenName != null) {
                        analyticsTracker().track(ScreenViewedEvent(screenName))
                    }
                    frequencySelector.pickerView().setView(display)
                })

        // Labels are matched against localized strings, so the picker must emit exactly these
        // texts. Weekly and monthly move to a day step instead of committing a frequency. Any
        // unmatched label falls back to JustOnce.
        disposables().add(frequencySelector.selections()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { selection ->
                    when (selection) {
                        is RecurringPickers.Selection.Frequency -> {
                            when (selection.label) {
                                getString(R.string.recurring_buy_weekly) ->
                                    selectionChangedProcessor.onNext(
                                            RecurringPeriodSelectionChangedEvent(RecurringPickerStep.DAY_OF_WEEK))
                                getString(R.string.recurring_buy_monthly) ->
                                    selectionChangedProcessor.onNext(
                                            RecurringPeriodSelectionChangedEvent(RecurringPickerStep.DAY_OF_MONTH))
                                else -> {
                                    // Here the frequency is sent before the dismiss, and the
                                    // dismiss then triggers the HIDDEN event from the dismiss
                                    // listener.
                                    val frequency = when (selection.label) {
                                        getString(R.string.recurring_buy_daily) -> RecurringFrequency.Daily()
                                        getString(R.string.recurring_buy_payday) -> RecurringFrequency.Payday()
                                        else -> RecurringFrequency.JustOnce()
                                    }
                                    frequencyChangedProcessor.onNext(SelectedFrequencyChangedEvent(frequency))
                                    frequencySelector.dismiss()
                                }
                            }
                        }
                        is RecurringPickers.Selection.DayOfWeek -> {
                            // For day picks the dismiss comes first, so HIDDEN is sent before the
                            // new frequency.
                            frequencySelector.dismiss()
                            frequencyChangedProcessor.onNext(
                                    SelectedFrequencyChangedEvent(RecurringFrequency.Weekly(selection.day)))
                        }
                        is RecurringPickers.Selection.DayOfMonth -> {
                            frequencySelector.dismiss()
                            frequencyChangedProcessor.onNext(
                                    SelectedFrequencyChangedEvent(RecurringFrequency.Monthly(selection.day)))
                        }
                    }
                })

        // Back only steps from a day picker to the frequency list. Any other step throws, because
        // the picker is expected to hide back there.
        disposables().add(frequencySelector.backClicks()
                .withLatestFrom(presenter.viewStates(), BiFunction { _: Unit, model: BuyViewModel -> model })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe { model ->
                    when (model.pickerStep) {
                        RecurringPickerStep.DAY_OF_WEEK ->
                            selectionChangedProcessor.onNext(
                                    RecurringPeriodSelectionChangedEvent(RecurringPickerStep.FREQUENCY))
                        RecurringPickerStep.DAY_OF_MONTH ->
                            selectionChangedProcessor.onNext(
                                    RecurringPeriodSelectionChangedEvent(RecurringPickerStep.FREQUENCY))
                        else -> throw IllegalStateException(
                                "The back button should not be visible in this state: $model")
                    }
                })

        // Every dismissal resets the picker step to HIDDEN, whatever closed it.
        frequencySelector.setOnDismissListener {
            selectionChangedProcessor.onNext(RecurringPeriodSelectionChangedEvent(RecurringPickerStep.HIDDEN))
        }

        // DROP discards taps that arrive faster than they are handled. The current frequency
        // decides whether a one-time or a recurring confirmation is sent.
        disposables().add(confirmView.buttonPositive.clicks()
                .toFlowable(BackpressureStrategy.DROP)
                .withLatestFrom(presenter.viewStates(), BiFunction { _: Unit, model: BuyViewModel -> model.frequency })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe { frequency ->
                    if (frequency is RecurringFrequency.JustOnce) {
                        confirmPositiveClickedProcessor.onNext(ConfirmPositiveClicked())
                    } else {
                        recurringOrderClickedProcessor.onNext(ConfirmRecurringOrderClicked())
                    }
                })

        // This uses the same no-balance and no-bank rules as the keypad button. Here a missing
        // bank opens bank linking and records the link source. Otherwise the presenter gets
        // AvailableClicked.
        disposables().add(available_container.clicks()
                .toFlowable(BackpressureStrategy.LATEST)
                .withLatestFrom(presenter.viewStates(), BiFunction { _: Unit, model: BuyViewModel -> model })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe { model ->
                    if (!model.isInRecurringMode && model.isBalanceEmpty) {
                        noBalanceDialog?.show()
                    } else if (model.isInRecurringMode && model.bankAccounts.isEmpty()) {
                        analyticsTracker().setLinkBankSource(BankLinkSource.COIN_BUY)
                        startActivity(Intent(this, LinkBankActivity::class.java))
                    } else {
                        availableClickedProcessor.onNext(AvailableClicked())
                    }
                })
    }

    // Formats the order's destination and source amounts into value1 and value2
    private fun formattedOrderItem(result: OrderItem): Flowable<OrderItem> =
            Flowable.a(
                    formatter.format(result.viewModel.order?.to),
                    formatter.format(result.viewModel.order?.from),
                    BiFunction { to: String, from: String -> result.copy(value1 = to, value2 = from) }
            ).take(1)

    private fun showSuccess() {
        buy_toolbar.visibility = View.INVISIBLE

        // The listener is cleared before dismissing. Otherwise this dismiss would call onClose and
        // send ConfirmDialogDismissed to the presenter just as the success view takes over.
        confirmDialog.setOnDismissListener(null)
        confirmDialog.dismiss()

        analyticsTracker().track(ScreenViewedEvent("RB - Success"))
        viewSwitcher.showSuccessView()
    }

    // The extra tells the caller that the buy succeeded.
    private fun finishWithSuccess() {
        setResult(Activity.RESULT_OK, Intent().putExtra(RESULT_BUY_SUCCESSFUL, true))
        finish()
    }

    // The same intent is used as the result and to start the recurring interstitial before this
    // screen closes.
    private fun triggerFinishWithSuccess(model: BuyViewModel) {
        val intent = RecurringBuyInterstitialActivity.newIntent(this, model.recurringBuyDetails)
                .putExtra(RESULT_BUY_SUCCESSFUL, true)
        setResult(Activity.RESULT_OK, intent)
        startActivity(intent)
        finish()
    }

    // The share link interstitial opens modally, and its intent also serves as the OK result.
    private fun openShareLinkInterstitial() {
        val intent = ShareLinkInterstitialActivity.newIntent(this).asModal()
                .putExtra(RESULT_BUY_SUCCESSFUL, true)
        setResult(Activity.RESULT_OK, intent)
        startActivity(intent)
        finish()
    }

    // Back is ignored while an order is processing, and also before any state exists. This stops
    // the user leaving mid-transaction.
    override fun onBackPressed() {
        val model = presenter.viewStates().p()
        if (model != null && !model.isProcessing) {
            super.onBackPressed()
        }
    }

    // Every UI event reaches the presenter through this single merged stream.
    override fun intents(): Flowable<UiEvent> {
        val equivalentClicks = equivalent.clicks()
                .toFlowable(BackpressureStrategy.DROP)
                .map { EquivalentClicked() }
        val keyPresses = keypadView.keyPresses().map { KeyPressed(it) }
        val recurringFrequencyClicks = anyProcessor.i().map { RecurringFrequencyClicked() }
        val bitcoinBonanzaAction = bitcoinBonanzaDialog.actions().map { BitcoinBonanzaActionEvent(it) }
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

    // The amounts read "--" until the order is formatted.
    data class OrderItem(
        val value1: String = "--",
        val value2: String = "--",
        val viewModel: BuyViewModel
    )
}
