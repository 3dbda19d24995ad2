/*
 * Runs the buy or sell screen as an MVI presenter. External streams (currencies, rate, balance,
 * bank accounts, customer flags, transaction updates) and user events mapped by eventMapper reach
 * reducer, which folds each into a new BuyViewModel2 published on states. Several branches read
 * states back, so a state change can itself start work: a new focus amount emits
 * FocusAmountChanged, and OrderPolled sets listeningForTransaction, which opens the transaction
 * stream and a 5-second timer. orderSide is fixed per presenter and picks the order pipeline, the
 * balance watched and the quote currency.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.balance.BalanceStreams as BalanceManager
import com.velrivex.invest.domain.banks.BankEpics as BankManager
import com.velrivex.invest.domain.currency.CurrencyRepository as CurrencyManager
import com.velrivex.invest.domain.customers.CustomerManager
import com.velrivex.invest.domain.customers.CustomerFeature as CustomerTag
import com.velrivex.invest.domain.model.BooleanPreference2 as FeatureFlag
import com.velrivex.invest.domain.models.CurrencyType
import com.velrivex.invest.domain.models.OrderSide
import com.velrivex.invest.domain.models.OrderStatus
import com.velrivex.invest.domain.models.RecurringCurrencyType
import com.velrivex.invest.domain.models.RecurringOrderStatus
import com.velrivex.invest.domain.actions.CreateRecurringOrderAction as CreateRecurringOrderRequest
import com.velrivex.invest.domain.actions.CreateRecurringOrderResult
import com.velrivex.invest.domain.actions.OrderEmpty as OrderCleared
import com.velrivex.invest.domain.actions.OrderSuccess as OrderCreated
import com.velrivex.invest.domain.actions.ResetOrdersAction as OrderCreating
import com.velrivex.invest.domain.actions.OrderError as OrderFailed
import com.velrivex.invest.domain.actions.OrderManager
import com.velrivex.invest.domain.actions.ConfirmOrderSuccess as OrderPolled
import com.velrivex.invest.domain.actions.OrderAction2 as OrderRequest
import com.velrivex.invest.domain.actions.ConfirmOrderError as PollOrderFailed
import com.velrivex.invest.domain.actions.ConfirmOrderLoading as PollOrderLoading
import com.velrivex.invest.domain.actions.ConfirmOrderAction as PollOrderRequest
import com.velrivex.invest.domain.actions.RecurringOrderSource as RecurringOrderSettings
import com.velrivex.invest.domain.actions.UpdateRecurringOrderAction as UpdateRecurringOrderStatusRequest
import com.velrivex.invest.domain.actions.RecurringOrderResult as UpdateRecurringOrderStatusResult
import com.velrivex.invest.domain.quote.GetAvailableBalanceSuccess as QuoteLoaded
import com.velrivex.invest.domain.quote.GetAvailableBalanceUseCase as QuoteManager
import com.velrivex.invest.domain.quote.GetAvailableBalanceAction as QuoteRequest
import com.velrivex.invest.domain.rates2.RateRepository as RateManager
import com.velrivex.invest.domain.transactions.TransactionRepository as TransactionManager
import com.velrivex.invest.domain.transactions.model.TransactionStatus
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.ui.recurring.RecurringFrequency as RecurringSchedule
import com.velrivex.invest.format.DisplayStyle as FormatType
import com.velrivex.invest.format.MoneyFormatter
import com.velrivex.invest.ui.buy.FocusEvent as PollQuoteEvent

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Predicate

import java.math.BigDecimal
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * isFirstOrder, isKycRequired and isRecurringSchedule only seed the initial state, while
 * isBitcoinBonanzaEnabled is read again on every transactions-available emission.
 * recurringSettings is passed as is to the activation request and may be null.
 */
class BuyPresenter(
    private val orderSide: OrderSide,
    private val balanceManager: BalanceManager,
    private val currencyManager: CurrencyManager,
    private val cryptoCurrencyCode: String,
    private val orderManager: OrderManager,
    private val quoteManager: QuoteManager,
    private val rateManager: RateManager,
    private val transactionManager: TransactionManager,
    private val customerManager: CustomerManager,
    private val isFirstOrder : Boolean ,
    private val bankManager: BankManager,
    private val isKycRequired: Boolean,
    private val isRecurringSchedule: Boolean,
    private val recurringSettings: RecurringOrderSettings?,
    private val isBitcoinBonanzaEnabled: FeatureFlag

) : BasePresenter<MviView<BuyViewModel2>, BuyViewModel2>() {

    /**
     * Kotlin runs initialisers in declaration order, so a property declared after this block would
     * still be unset while bindStates runs.
     */
    init {
        bindStates()
    }

    /**
     * Recurring buy starts disabled and is switched on only by the RECURRING_BUY customer tag.
     */
    override fun initialState(): BuyViewModel2 {
        // ratingDialogViewed starts true for a first order and hasViewedRecurringBuyInterstitial
        // starts true when KYC is required; selectedFrequency comes from getRecurringSchedule, so
        // it depends on the device date when this runs.
        return BuyViewModel2(
            cryptoCurrencyCode = cryptoCurrencyCode,
            isRecurringEnabled = false,
            orderSide = orderSide,
            ratingDialogViewed = isFirstOrder,
            selectedFrequency = getRecurringSchedule(),
            hasViewedRecurringBuyInterstitial = isKycRequired
        )

    }

    /**
     * ConfirmPositiveClicked sends a PollOrderRequest for the held order, RecurringBuysAction
     * creates a recurring COIN order from the selected account, focus money and schedule,
     * ConfirmRecurringOrderClicked sets the created order ACTIVE with recurringSettings,
     * BalanceChangedEvent asks for a quote, and PollQuoteEvent drives the buy or sell pipeline.
     */
    override fun eventMapper(): FlowableTransformer<Any, Any> {
        // The buy or sell order pipeline is chosen once from the fixed orderSide. Refresh later
        // reads state.orderSide, which starts from the same value.
        val orderActions = when (orderSide) {
            // Chosen each time eventMapper runs; a presenter never mixes the two pipelines.
            OrderSide.BUY -> orderManager.buyTransformer
            OrderSide.SELL -> orderManager.sellTransformer
        }
        // publish gives every branch below one shared subscription to the user events, and shared
        // itself passes each event on unchanged. withLatestFrom pairs an event with the newest
        // state that passed its filter; an event arriving before any such state is dropped, not
        // queued.
        return FlowableTransformer { actions ->
            actions.publish { shared ->
                Flowable.mergeArray(
                    shared,
                    // Poll the current order once it has been confirmed
                    shared.ofType(ConfirmPositiveClicked::class.java).switchMap {
                        // take(1) reads a single state per click and completes; switchMap drops a
                        // read still pending when the button is clicked again.
                        states.take(1L)
                    }.filter(Predicate<BuyViewModel2> { it.order != null })
                        .map {
                            // The `!!` relies on the `it.order != null` predicate just above,
                            // which keeps out states without an order.
                            PollOrderRequest(it.order!!)
                        }.compose(orderManager.confirmOrderTransformer)
                    ,
                    // Recurring Order creations
                    shared.ofType(RecurringBuysAction::class.java)
                        .withLatestFrom(
                            states
                                .filter(Predicate<BuyViewModel2> { it.selectedAccount != null })
                        ) { _: RecurringBuysAction, vm: BuyViewModel2 ->
                            CreateRecurringOrderRequest(
                                fiatAccountId = vm.selectedAccount!!.id(),
                                toPurchase = vm.cryptoCurrencyCode,
                                from = vm.getFocusMoney(),
                                frequency = vm.selectedFrequency.frequency,
                                dayOfWeek = vm.selectedFrequency.dayOfWeek,
                                dayOfMonth = vm.selectedFrequency.dayOfMonth,
                                type = RecurringCurrencyType.COIN
                            )
                        }.compose(orderManager.createRecurringOrderTransformer)
                    ,

                    shared.ofType(ConfirmRecurringOrderClicked::class.java)
                        .withLatestFrom(states.filter(Predicate<BuyViewModel2> { it.createdRecurringOrder != null })) { _: ConfirmRecurringOrderClicked, vm: BuyViewModel2 ->
                            UpdateRecurringOrderStatusRequest(vm.createdRecurringOrder!!.id, RecurringOrderStatus.ACTIVE, recurringSettings)
                        }.compose(orderManager.updateRecurringOrderTransformer)
                    ,

                    shared.ofType(BalanceChangedEvent::class.java)
                        .withLatestFrom(states.filter(Predicate<BuyViewModel2> { it.fiatCurrency != null })) { event: BalanceChangedEvent, vm: BuyViewModel2 ->
                            QuoteRequest(
                                event.balance,
                                when (orderSide) {
                                    // BUY quotes against the crypto code and SELL against the fiat
                                    // code. The `!!` on fiatCurrency relies on the
                                    // `it.fiatCurrency != null` predicate above.
                                    OrderSide.BUY -> cryptoCurrencyCode
                                    OrderSide.SELL -> vm.fiatCurrency!!.code
                                },
                                10,
                                TimeUnit.SECONDS
                            )
                        }
                        .compose(quoteManager.transformer)
                    ,

                    shared.ofType(PollQuoteEvent::class.java)
                        .withLatestFrom(
                            states
                        ) { event: PollQuoteEvent, vm: BuyViewModel2 ->
                            Pair(event, vm)
                        }.map {
                            // FocusAmountChanged carries its own amount and currency. Gained
                            // rebuilds the same request from the current state, and Lost cancels
                            // the order instead of creating one.
                            when (val event = it.first) {
                                is PollQuoteEvent.FocusAmountChanged ->
                                    OrderRequest.StartOrderAction(orderSide, event.cryptoCurrencyCode, event.amount)
                                is PollQuoteEvent.Gained -> {
                                    val state = it.second
                                    OrderRequest.StartOrderAction(state.orderSide, state.cryptoCurrencyCode, state.getFocusMoney())
                                }
                                is PollQuoteEvent.Lost ->
                                    OrderRequest.OrderIdle
                            }
                        }.compose(orderActions)
                )
            }
        }
    }

    /**
     * These streams come from outside user input. The Bitcoin Bonanza banner is visible only when
     * the returned value is present and false and the feature flag reads true.
     */
    override fun externalEvents(): Flowable<Any> {
        // Each source is deduplicated with distinctUntilChanged, so a repeated value never reaches
        // the reducer, and the sources run side by side with no order between them. Three branches
        // watch states: focus money changes emit FocusAmountChanged, and changes of
        // listeningForTransaction switch the transaction stream and the timeout timer.
        return Flowable.mergeArray(
            // Fiat currency
            currencyManager.streamCurrencyOrUsd().distinctUntilChanged().map { FiatCurrencyChanged(it) },

            currencyManager.streamCurrency(cryptoCurrencyCode)
                .distinctUntilChanged().map { currency ->
                    CryptoCurrencyChanged(
                        currency
                    )
                },

            rateManager.getRate(cryptoCurrencyCode)
                .distinctUntilChanged().map { rate ->
                    RateChanged(
                        rate
                    )
                },

            states
                .distinctUntilChanged { vm -> vm.getFocusMoney() }
                .map {
                    // Each change of orderAmount triggers a fresh quote request using the state's
                    // current amount and currency code.
                    PollQuoteEvent.FocusAmountChanged(
                        it.getFocusMoney(),
                        it.cryptoCurrencyCode
                    )
                },


            when (orderSide) {
                // BUY watches the fiat balance and SELL watches the balance of the crypto being
                // sold, so the quote request is sized in the currency being spent.
                OrderSide.BUY -> balanceManager.streamBaseBalance()
                OrderSide.SELL -> balanceManager.streamBalance(cryptoCurrencyCode)
            }
                .distinctUntilChanged()
                .map { balance -> BalanceChangedEvent(balance) }
            ,

            // Listen to transaction updates while waiting for the order's job
            states
                .distinctUntilChanged { vm -> vm.listeningForTransaction }
                .switchMap {
                    // Transaction updates are requested only while waiting and when the order has
                    // a jobId. Otherwise this branch yields no TransactionChanged events.
                    val transactionId = it.order?.jobId
                    // switchMap ends the previous transaction stream whenever the flag changes, so
                    // updates stop as soon as listeningForTransaction turns false; the order's
                    // jobId is what gets passed as the transaction id.
                    if (it.listeningForTransaction && transactionId != null) {
                        timber.log.Timber.i("Socket Transaction Start")
                        // Every update becomes TransactionChanged, which the reducer turns into an
                        // order status.
                        transactionManager.streamTransaction(transactionId)
                            .map {
                                TransactionChanged(
                                    it
                                )
                            }
                    } else {
                        timber.log.Timber.i("Socket Transaction Stopped")
                        Flowable.empty<TransactionChanged>()
                    }
                }
            ,

            states
                .distinctUntilChanged { vm -> vm.listeningForTransaction }
                .map { it.listeningForTransaction }
                .switchMap {
                    // TransactionTimeout is emitted 5 seconds after waiting starts. The reducer
                    // only sets transactionTimeout and leaves the order status untouched.
                    if (it) Flowable.timer(5L, TimeUnit.SECONDS)
                        .map {
                            // The timer fires once; if the flag turns false within 5 seconds,
                            // switchMap cancels it, so a timeout only follows 5 unbroken seconds
                            // of waiting.
                            timber.log.Timber.i("Timeout Transaction")
                            TransactionTimeout
                        }
                    else Flowable.empty<TransactionTimeout>()
                }
            ,

            customerManager.streamCustomer()
                .map { it.flagShareLinkViewed }
                .distinctUntilChanged().map { ShareLinkViewedChangedEvent(it) }
            ,

            bankManager.bankAccounts().distinctUntilChanged()
                .map { BankAccountChangedEvent(it) }
            ,

            customerManager.streamFeatureEnabled(CustomerTag.RECURRING_BUY).distinctUntilChanged() .map { FeatureChanged(it) },

            transactionManager.streamTransactionsAvailable().distinctUntilChanged()
                .filter(Predicate<Optional<Boolean>> { it.isPresent })
                .map { !it.orThrow && isBitcoinBonanzaEnabled.getValue() == true }
                .map { BitcoinBonanzaEligibilityChanged(it) }

        )

    }

    /**
     * Each event yields a new state through copy. Events not listed here leave the state
     * unchanged.
     */
    override fun reducer(): BiFunction<BuyViewModel2, Any, BuyViewModel2> {
        // FocusChangedEvent swaps focus and the two strings: FIAT with focusString "100" and
        // equivalentString "0.002" becomes CRYPTO with "0.002" and "100", while a non-positive
        // equivalent becomes focusString "0"; an empty or non-numeric equivalentString makes
        // BigDecimal throw. OrderCreated writes the amount of the side not being typed into
        // equivalentString: on BUY that is order.to with FIAT focus and order.from with CRYPTO
        // focus, on SELL the reverse.
        return BiFunction { state, event ->
            when (event) {
                is QuoteLoaded -> state.copy(availableQuote = event.quote)
                is BalanceChangedEvent -> state.copy(
                    available = event.balance,
                    selectedAccount = when (state.oneTimeBuy) {
                        // With bank funding enabled, a balance refresh must not replace the
                        // funding source the user or bank loading chose. Without it, the balance
                        // itself is the funding source.
                        true -> state.selectedAccount
                        else -> event.balance
                    }
                )
                is CryptoCurrencyChanged -> state.copy(cryptoCurrency = event.currency)
                is FiatCurrencyChanged -> state.copy(fiatCurrency = event.currency)
                is RateChanged -> state.copy(rate = event.rate)
                is FocusChangedEvent ->
                    state.copy(
                        focus = if (state.focus == CurrencyType.FIAT) CurrencyType.CRYPTO else CurrencyType.FIAT,
                        focusString = if (BigDecimal(state.equivalentString) <= BigDecimal.ZERO) "0" else state.equivalentString,
                        equivalentString = state.focusString
                    )
                is AmountChanged -> {
                    // BigDecimal(strNewValue) throws NumberFormatException for an empty or
                    // non-numeric string, so the amount must already be a numeric string. A zero
                    // or negative amount resets equivalentString to "0". A positive one keeps the
                    // previous converted value until OrderCreated supplies a new one.
                    val strNewValue = event.string
                    // Both focus branches apply the same rule and leave focus unchanged; only
                    // focusString and, for a non-positive amount, equivalentString are written.
                    if (state.focus == CurrencyType.FIAT) {
                        // The comparison uses compareTo, which ignores scale, so "0.000" counts as
                        // zero and sets equivalentString to "0", as does "-1".
                        if (BigDecimal(strNewValue) <= BigDecimal.ZERO) {
                            state.copy(
                                focusString = strNewValue,
                                equivalentString = "0"
                            )
                        } else {
                            // For example, typing "50" with equivalentString "0.001" leaves
                            // "0.001" in place until OrderCreated replaces it.
                            state.copy(
                                focusString = strNewValue
                            )
                        }
                    } else {
                        if (BigDecimal(strNewValue) <= BigDecimal.ZERO) {
                            state.copy(
                                focusString = strNewValue,
                                equivalentString = "0"
                            )
                        } else {
                            state.copy(
                                focusString = strNewValue
                            )
                        }
                    }
                }
                is OrderCreating -> state.copy(createOrderInProgress = true)
                is OrderCleared -> {
                    // Clearing an order also ends its loading state, so a later order starts from
                    // a clean state.
                    state.copy(
                        createOrderInProgress = false,
                        order = null
                    )
                }
                is OrderFailed -> state.copy(
                    createOrderInProgress = false,
                    createOrderError = event
                )
                is OrderCreated ->
                    state.copy(
                        equivalentString = if (state.orderSide == OrderSide.BUY) {
                            (if (state.focus == CurrencyType.FIAT) event.order.to else event.order.from).amount.toString()
                        } else {
                            (if (state.focus == CurrencyType.FIAT) event.order.from else event.order.to).amount.toString()
                        },
                        order = event.order, createOrderInProgress = false
                    )
                is PollOrderLoading -> state.copy(confirmOrderInProgress = true)
                is PollOrderFailed -> state.copy(
                    confirmOrderInProgress = false,
                    confirmOrderError = event
                )
                is OrderPolled ->
                    state.copy(
                        order = event.order, listeningForTransaction = true
                    )
                is ResetEvent -> state.copy(
                    createOrderError = null,
                    confirmOrderError = null,
                    createRecurringError = null
                )
                is AvailableClicked -> {
                    // Max needs both currencies loaded. If either is null, the state is returned
                    // unchanged.
                    if (state.fiatCurrency != null && state.cryptoCurrency != null) {
                        when (orderSide) {
                            OrderSide.BUY -> {
                                // Funding options are offered only when bank funding is on and
                                // there are two or more accounts to choose from.
                                val hasMultiSourceFunding = state.oneTimeBuy && state.bankAccounts.size >= 2
                                val currencyType =
                                    if (state.oneTimeBuy) state.focus else CurrencyType.FIAT
                                // Without bank funding, Max fills the amount from the fiat balance
                                // and switches entry to FIAT. With bank funding, the current
                                // amount and currency type are left unchanged.
                                val amount =
                                    if (state.oneTimeBuy) state.focusString else state.available?.balance?.amount?.toString() ?: "0"

                                // Unlike SELL, the selector flag is recomputed here and can close
                                // an open selector, e.g. bank funding with one account gives
                                // false.
                                state.copy(
                                    focus = currencyType,
                                    focusString = amount,
                                    showFundingSourceSelector = hasMultiSourceFunding
                                )
                            }
                            // SELL ignores oneTimeBuy and the bank accounts.
                            OrderSide.SELL -> {

                                // SELL fills the whole crypto balance as a raw number without a
                                // symbol, or "0" when no balance has loaded. Entry is then forced
                                // to CRYPTO.
                                val amount = when {
                                    // The `!!` below rely on this branch for available and on the
                                    // outer check for cryptoCurrency.
                                    state.available == null -> "0"
                                    else -> MoneyFormatter.formatMoney(
                                        state.available!!.balance,
                                        state.cryptoCurrency!!,
                                        FormatType.RAW,
                                        grouping = false
                                    )
                                }

                                // The selector flag is set true on every SELL Max tap, whatever
                                // accounts exist.
                                state.copy(
                                    focus = CurrencyType.CRYPTO,
                                    focusString = amount,
                                    showFundingSourceSelector = true
                                )
                            }
                        }
                    } else {
                        // A new Exception is logged so the report carries a stack trace.
                        timber.log.Timber.e(Exception("fiatCurrency and cryptoCurrency should not be null"))
                        state
                    }
                }
                is TransactionChanged -> {
                    val orderStatus: OrderStatus

                    // Only FAILED and COMPLETED are final. Every other transaction status maps
                    // back to CREATED.
                    orderStatus = when(event.transaction.status) {
                        // Only the held order's status changes; listeningForTransaction keeps its
                        // value.
                        TransactionStatus.FAILED -> OrderStatus.FAILED
                        TransactionStatus.COMPLETED -> OrderStatus.COMPLETED
                        else -> OrderStatus.CREATED
                    }

                    // If no order is held, the update is dropped and order stays null.
                    state.copy(
                        order = state.order?.copy(
                            status = orderStatus
                        )
                    )
                }
                is TransactionTimeout -> state.copy(transactionTimeout = true)
                is ShareLinkViewedChangedEvent -> state.copy(shareLinkViewed = event.shareLinkViewed)
                is SelectionChangedEvent -> state.copy(recurringFrequencySection = event.section)
                is FrequencyChanged -> {
                    // Any schedule other than OneTime forces FIAT entry. If the user was typing in
                    // crypto, the fiat-side equivalentString becomes the amount. For example, in
                    // CRYPTO with amount "0.01" and equivalentString "300", picking Weekly leaves
                    // FIAT with amount "300".
                    val isUsingExisting = event.frequency !is RecurringSchedule.NoFrequency
                    // selectedFrequency always takes the new value; focus, focusString and
                    // selectedAccount are worked out from the state as it was before this event.
                    state.copy(
                        focus = if (isUsingExisting) {
                            CurrencyType.FIAT
                        } else state.focus,
                        focusString = if (isUsingExisting && state.focus != CurrencyType.FIAT) {
                             // equivalentString is copied as is, so after a non-positive crypto
                             // amount has set it to "0", the fiat amount becomes "0".
                             state.equivalentString
                        } else
                            state.focusString,
                        selectedFrequency = event.frequency, selectedAccount = when {
                            // For a recurring schedule that requires bank funding, the first bank
                            // account becomes the funding source. Other recurring schedules keep
                            // the current source, and OneTime falls back to the balance.
                            isUsingExisting && state.hasNonBankSource() && state.bankAccounts.isNotEmpty() -> state.bankAccounts[0]
                            // With no bank accounts, a non-bank source stays here, since the
                            // branch above needs a non-empty list.
                            isUsingExisting -> state.selectedAccount
                            else -> state.available
                        }
                    )
                }
                is BankAccountChangedEvent -> {
                    // With bank funding enabled and at least one account, the first account
                    // becomes the funding source. In every other case the existing source is kept,
                    // including when the list is empty.
                    val bankAccount = when {
                        // With bank funding on, any non-empty list resets the source to its first
                        // account, replacing an earlier FundingSourceAccountSelectedEvent choice.
                        state.oneTimeBuy && event.accounts.isNotEmpty() -> event.accounts[0]
                        state.oneTimeBuy && state.hasNonBankSource() && event.accounts.isNotEmpty() -> event.accounts[0]
                        else -> state.selectedAccount
                    }
                    // bankAccounts is always replaced, even by an empty list, while
                    // selectedAccount can stay on an account not in the new list.
                    state.copy(
                        bankAccounts = event.accounts,
                        selectedAccount = bankAccount
                    )
                }
                is FundingSourceDialogDismissedEvent -> state.copy(
                    showFundingSourceSelector = false
                )
                is FundingSourceAccountSelectedEvent -> state.copy(
                    selectedAccount = event.account
                )
                is CreateRecurringOrderResult.CreateRecurringOrderLoading ->
                    state.copy(
                        createRecurringInProgress = true
                    )
                is CreateRecurringOrderResult.Success ->
                    state.copy(
                        createRecurringInProgress = false,
                        createdRecurringOrder = event.recurringOrder
                    )
                is CreateRecurringOrderResult.Error ->
                    state.copy(createRecurringError = event, createRecurringInProgress = false)
                is UpdateRecurringOrderStatusResult.Empty ->
                    state.copy(confirmRecurringInProgress = true)
                is UpdateRecurringOrderStatusResult.Success ->
                    state.copy(confirmRecurringSuccess = true)
                is UpdateRecurringOrderStatusResult.Error ->
                    state.copy(confirmRecurringInProgress = false, confirmRecurringError = event)
                is FeatureChanged -> state.copy(isRecurringEnabled = event.isRecurringEnabled)
                is BitcoinBonanzaEligibilityChanged -> state.copy(isBitcoinBonanzaEligible = event.isEligibble)
                is DismissEvent -> state.copy(hasConsumedBonanza = true)
                else -> state
            }
        }
    }

    /**
     * Returns OneTime unless a recurring schedule was requested. Otherwise it builds a weekly
     * schedule from today's day on the device calendar, so a Tuesday gives Weekly(2).
     */
    fun getRecurringSchedule(): RecurringSchedule {
        // No calendar is read when no recurring schedule was requested.
        if (!isRecurringSchedule) return RecurringSchedule.NoFrequency()
        // Calendar.getInstance uses the default time zone and locale, so "today" follows the
        // device settings.
        val mCalendar = Calendar.getInstance()
        // 0 is only a starting value; the when below always assigns weekAsInt.
        var weekAsInt = 0
        // Calendar numbers days from SUNDAY = 1 to SATURDAY = 7, so the when maps them to its own
        // scale, e.g. Monday's 2 becomes 1.
        val dayAsInt = mCalendar[Calendar.DAY_OF_WEEK]
        // Weekday index of the weekly schedule; Friday and weekends fall back to 0
        weekAsInt =
            when (dayAsInt) {
                Calendar.SATURDAY
                -> {
                    0
                }
                Calendar.SUNDAY -> {
                    0
                }
                Calendar.MONDAY
                -> {
                    1
                }
                Calendar.TUESDAY
                -> {
                    2
                }
                Calendar.WEDNESDAY
                -> {
                    3
                }
                Calendar.THURSDAY
                -> {
                    4
                }
                Calendar.FRIDAY
                -> {
                    0
                }
                else -> {
                    // DAY_OF_WEEK is always one of the seven Calendar constants listed above, so
                    // this branch exists only to make the when complete.
                    dayAsInt
                }
            }
        // The value is always in 0..4 here, since the else branch never runs.
        return RecurringSchedule.Weekly(weekAsInt)
    }
}
