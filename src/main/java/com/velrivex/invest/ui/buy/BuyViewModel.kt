package com.velrivex.invest.ui.buy

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.balances.BalanceManager
import com.velrivex.invest.domain.banks.BankManager
import com.velrivex.invest.domain.currencies.CurrencyManager
import com.velrivex.invest.domain.customers.CustomerManager
import com.velrivex.invest.domain.customers.CustomerTag
import com.velrivex.invest.domain.flags.FeatureFlag
import com.velrivex.invest.domain.models.CurrencyType
import com.velrivex.invest.domain.models.OrderSide
import com.velrivex.invest.domain.models.OrderStatus
import com.velrivex.invest.domain.models.RecurringCurrencyType
import com.velrivex.invest.domain.models.RecurringOrderStatus
import com.velrivex.invest.domain.orders.CreateRecurringOrderRequest
import com.velrivex.invest.domain.actions.CreateRecurringOrderResult
import com.velrivex.invest.domain.orders.OrderCleared
import com.velrivex.invest.domain.orders.OrderCreated
import com.velrivex.invest.domain.orders.OrderCreating
import com.velrivex.invest.domain.orders.OrderFailed
import com.velrivex.invest.domain.actions.OrderManager
import com.velrivex.invest.domain.orders.OrderPolled
import com.velrivex.invest.domain.orders.OrderRequest
import com.velrivex.invest.domain.orders.PollOrderFailed
import com.velrivex.invest.domain.orders.PollOrderLoading
import com.velrivex.invest.domain.orders.PollOrderRequest
import com.velrivex.invest.domain.orders.RecurringOrderSettings
import com.velrivex.invest.domain.orders.UpdateRecurringOrderStatusRequest
import com.velrivex.invest.domain.orders.UpdateRecurringOrderStatusResult
import com.velrivex.invest.domain.quotes.QuoteLoaded
import com.velrivex.invest.domain.quotes.QuoteManager
import com.velrivex.invest.domain.quotes.QuoteRequest
import com.velrivex.invest.domain.rates.RateManager
import com.velrivex.invest.domain.transactions.TransactionManager
import com.velrivex.invest.domain.transactions.model.TransactionStatus
import com.velrivex.invest.mvi.MviViewModel
import com.velrivex.invest.ui.recurring.RecurringSchedule
import com.velrivex.invest.util.FormatType
import com.velrivex.invest.format.MoneyFormatter

import io.reactivex.Flowable
import io.reactivex.k_2

import java.math.BigDecimal
import java.util.Calendar
import java.util.concurrent.TimeUnit

class BuyViewModel(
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

) : MviViewModel<BuyViewModel2, Any>() {

    init {
        bind()
    }

    /**
     * Recurring buy starts disabled and is switched on only by the RECURRING_BUY customer tag.
     */
    override fun initialState(): BuyViewModel2 {
        return BuyViewModel2(
            cryptoCurrencyCode = cryptoCurrencyCode,
            isRecurringBuyEnabled = false,
            orderSide = orderSide,
            isFirstOrder = isFirstOrder,
            recurringSchedule = getRecurringSchedule(),
            isKycRequired = isKycRequired
        )

    }

    override fun eventMapper(): k_2<Any, Any> {
        // The buy or sell order pipeline is chosen once from the fixed orderSide. Refresh later
        // reads state.orderSide, which starts from the same value.
        val orderActions = when (orderSide) {
            OrderSide.BUY -> orderManager.buy()
            OrderSide.SELL -> orderManager.sell()
        }
        return k_2 { actions ->
            actions.j { shared ->
                Flowable.mergeArray(
                    shared,
                    // Poll the current order once it has been confirmed
                    shared.b(OrderConfirmed::class.java).m {
                        state.b(1L)
                    }.a(io.reactivex.d.q<BuyViewModel2> { it.order != null })
                        .h {
                            // The `!!` relies on the `it.order != null` predicate just above,
                            // which keeps out states without an order.
                            PollOrderRequest(it.order!!)
                        }.a(orderManager.pollOrder())
                    ,
                    // Recurring Order creations
                    shared.b(CreateRecurringOrder::class.java)
                        .a(
                            state
                                .a(io.reactivex.d.q<BuyViewModel2> { it.fundingSource != null })
                        ) { _: CreateRecurringOrder, vm: BuyViewModel2 ->
                            CreateRecurringOrderRequest(
                                fundingSourceId = vm.fundingSource!!.id(),
                                fiatCurrencyCode = vm.currencyCode,
                                coinAmount = vm.orderAmount,
                                frequency = vm.recurringScheduleInfo.frequency,
                                daysOfTheWeek = vm.recurringScheduleInfo.daysOfTheWeek,
                                daysOfTheMonth = vm.recurringScheduleInfo.daysOfTheMonth,
                                recurringCurrencyType = RecurringCurrencyType.COIN
                            )
                        }.a(orderManager.createRecurringOrder())
                    ,

                    shared.b(ActivateRecurringOrder::class.java)
                        .a(state.a(io.reactivex.d.q<BuyViewModel2> { it.recurringOrder != null })) { _: ActivateRecurringOrder, vm: BuyViewModel2 ->
                            UpdateRecurringOrderStatusRequest(vm.recurringOrder!!.id, RecurringOrderStatus.ACTIVE, recurringSettings)
                        }.a(orderManager.updateRecurringOrderStatus())
                    ,

                    shared.b(BalanceLoaded::class.java)
                        .a(state.a(io.reactivex.d.q<BuyViewModel2> { it.fiatCurrency != null })) { event: BalanceLoaded, vm: BuyViewModel2 ->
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
                        .a(quoteManager.pollQuote())
                    ,

                    shared.b(PollQuoteEvent::class.java)
                        .a(
                            state
                        ) { event: PollQuoteEvent, vm: BuyViewModel2 ->
                            Pair(event, vm)
                        }.h {
                            // FocusAmountChanged carries its own amount and currency. Refresh
                            // rebuilds the same request from the current state, and Stop cancels
                            // the order instead of creating one.
                            when (val event = it.first) {
                                is PollQuoteEvent.FocusAmountChanged ->
                                    OrderRequest.Create(orderSide, event.currencyCode, event.amount)
                                is PollQuoteEvent.Refresh -> {
                                    val state = it.second
                                    OrderRequest.Create(state.orderSide, state.currencyCode, state.orderAmount)
                                }
                                is PollQuoteEvent.Stop ->
                                    OrderRequest.Cancel
                            }
                        }.a(orderActions)
                )
            }
        }
    }

    /**
     * These streams come from outside user input. The Bitcoin Bonanza banner is visible only when
     * the returned value is present and false and the feature flag reads true.
     */
    override fun externalEvents(): Flowable<Any> {
        return Flowable.mergeArray(
            // Fiat currency
            currencyManager.streamCurrencyOrUsd().f().h { FiatCurrencyLoaded(it) },

            currencyManager.currency(cryptoCurrencyCode)
                .f().h { currency ->
                    CryptoCurrencyLoaded(
                        currency
                    )
                },

            rateManager.rate(cryptoCurrencyCode)
                .f().h { rate ->
                    RateLoaded(
                        rate
                    )
                },

            state
                .c { vm -> vm.orderAmount }
                .h {
                    // Each change of orderAmount triggers a fresh quote request using the state's
                    // current amount and currency code.
                    PollQuoteEvent.FocusAmountChanged(
                        it.orderAmount,
                        it.currencyCode
                    )
                },


            when (orderSide) {
                // BUY watches the fiat balance and SELL watches the balance of the crypto being
                // sold, so the quote request is sized in the currency being spent.
                OrderSide.BUY -> balanceManager.fiatBalance()
                OrderSide.SELL -> balanceManager.balance(cryptoCurrencyCode)
            }
                .f()
                .h { balance -> BalanceLoaded(balance) }
            ,

            // Listen to transaction updates while waiting for the order's job
            state
                .c { vm -> vm.isWaitingForTransaction }
                .m {
                    // Transaction updates are requested only while waiting and when the order has
                    // a jobId. Otherwise this branch yields no TransactionUpdated events.
                    val transactionId = it.order?.jobId
                    if (it.isWaitingForTransaction && transactionId != null) {
                        timber.log.Timber.i("Socket Transaction Start")
                        transactionManager.transactionUpdates(transactionId)
                            .h {
                                TransactionUpdated(
                                    it
                                )
                            }
                    } else {
                        timber.log.Timber.i("Socket Transaction Stopped")
                        Flowable.b<TransactionUpdated>()
                    }
                }
            ,

            state
                .c { vm -> vm.isWaitingForTransaction }
                .h { it.isWaitingForTransaction }
                .m {
                    // TransactionTimeout is emitted 5 seconds after waiting starts. The reducer
                    // only sets transactionTimedOut and leaves the order status untouched.
                    if (it) Flowable.a(5L, TimeUnit.SECONDS)
                        .h {
                            timber.log.Timber.i("Timeout Transaction")
                            TransactionTimeout
                        }
                    else Flowable.b<TransactionTimeout>()
                }
            ,

            customerManager.customer()
                .h { it.isVerified }
                .f().h { CustomerVerificationLoaded(it) }
            ,

            bankManager.bankAccounts().f()
                .h { BankAccountsLoaded(it) }
            ,

            customerManager.hasTag(CustomerTag.RECURRING_BUY).f() .h{ RecurringBuyEnabled(it) },

            transactionManager.bitcoinBonanza().f()
                .a(io.reactivex.d.q<Optional<Boolean>> { it.isPresent })
                .h { !it.get() && isBitcoinBonanzaEnabled.get() == true }
                .h { BitcoinBonanzaChanged(it) }

        )

    }

    /**
     * Each event yields a new state through copy. Events not listed here leave the state
     * unchanged.
     */
    override fun reducer(): io.reactivex.d.c_2<BuyViewModel2, Any, BuyViewModel2> {
        return io.reactivex.d.c_2 { state, event ->
            when (event) {
                is QuoteLoaded -> state.copy(quote = event.quote)
                is BalanceLoaded -> state.copy(
                    balance = event.balance,
                    fundingSource = when (state.isBankFundingEnabled) {
                        // With bank funding enabled, a balance refresh must not replace the
                        // funding source the user or bank loading chose. Without it, the balance
                        // itself is the funding source.
                        true -> state.fundingSource
                        else -> event.balance
                    }
                )
                is CryptoCurrencyLoaded -> state.copy(cryptoCurrency = event.currency)
                is FiatCurrencyLoaded -> state.copy(fiatCurrency = event.currency)
                is RateLoaded -> state.copy(rate = event.rate)
                is CurrencyTypeSwitched ->
                    state.copy(
                        currencyType = if (state.currencyType == CurrencyType.FIAT) CurrencyType.CRYPTO else CurrencyType.FIAT,
                        amount = if (BigDecimal(state.convertedAmount) <= BigDecimal.ZERO) "0" else state.convertedAmount,
                        convertedAmount = state.amount
                    )
                is AmountEntered -> {
                    // BigDecimal(strNewValue) throws NumberFormatException for an empty or
                    // non-numeric string, so the amount must already be a numeric string. A zero
                    // or negative amount resets convertedAmount to "0". A positive one keeps the
                    // previous converted value until OrderCreated supplies a new one.
                    val strNewValue = event.amount
                    if (state.currencyType == CurrencyType.FIAT) {
                        if (BigDecimal(strNewValue) <= BigDecimal.ZERO) {
                            state.copy(
                                amount = strNewValue,
                                convertedAmount = "0"
                            )
                        } else {
                            state.copy(
                                amount = strNewValue
                            )
                        }
                    } else {
                        if (BigDecimal(strNewValue) <= BigDecimal.ZERO) {
                            state.copy(
                                amount = strNewValue,
                                convertedAmount = "0"
                            )
                        } else {
                            state.copy(
                                amount = strNewValue
                            )
                        }
                    }
                }
                is OrderCreating -> state.copy(orderLoading = true)
                is OrderCleared -> {
                    // Clearing an order also ends its loading state, so a later order starts from
                    // a clean state.
                    state.copy(
                        orderLoading = false,
                        order = null
                    )
                }
                is OrderFailed -> state.copy(
                    orderLoading = false,
                    orderError = event
                )
                is OrderCreated ->
                    state.copy(
                        convertedAmount = if (state.orderSide == OrderSide.BUY) {
                            (if (state.currencyType == CurrencyType.FIAT) event.order.to else event.order.from).amount.toString()
                        } else {
                            (if (state.currencyType == CurrencyType.FIAT) event.order.from else event.order.to).amount.toString()
                        },
                        order = event.order
                    )
                is PollOrderLoading -> state.copy(pollOrderLoading = true)
                is PollOrderFailed -> state.copy(
                    pollOrderLoading = false,
                    pollOrderError = event
                )
                is OrderPolled ->
                    state.copy(
                        order = event.order, isWaitingForTransaction = true
                    )
                is ErrorsDismissed -> state.copy(
                    orderError = null,
                    pollOrderError = null,
                    recurringOrderError = null
                )
                is MaxAmountClicked -> {
                    // Max needs both currencies loaded. If either is null, the state is returned
                    // unchanged.
                    if (state.fiatCurrency != null && state.cryptoCurrency != null) {
                        when (orderSide) {
                            OrderSide.BUY -> {
                                // Funding options are offered only when bank funding is on and
                                // there are two or more accounts to choose from.
                                val hasMultiSourceFunding = state.isBankFundingEnabled && state.bankAccounts.size >= 2
                                val currencyType =
                                    if (state.isBankFundingEnabled) state.currencyType else CurrencyType.FIAT
                                // Without bank funding, Max fills the amount from the fiat balance
                                // and switches entry to FIAT. With bank funding, the current
                                // amount and currency type are left unchanged.
                                val amount =
                                    if (state.isBankFundingEnabled) state.amount else state.balance?.balance?.amount.toString()

                                state.copy(
                                    currencyType = currencyType,
                                    amount = amount,
                                    hasMultiSourceFunding = hasMultiSourceFunding
                                )
                            }
                            OrderSide.SELL -> {

                                // SELL fills the whole crypto balance as a raw number without a
                                // symbol, or "0" when no balance has loaded. Entry is then forced
                                // to CRYPTO.
                                val amount = when {
                                    state.balance == null -> "0"
                                    else -> MoneyFormatter.format(
                                        state.balance!!.balance,
                                        state.cryptoCurrency!!,
                                        FormatType.RAW,
                                        withSymbol = false
                                    )
                                }

                                state.copy(
                                    currencyType = CurrencyType.CRYPTO,
                                    amount = amount,
                                    hasMultiSourceFunding = true
                                )
                            }
                        }
                    } else {
                        timber.log.Timber.e(Exception("fiatCurrency and cryptoCurrency should not be null"))
                        state
                    }
                }
                is TransactionUpdated -> {
                    val orderStatus: OrderStatus

                    // Only FAILED and COMPLETED are final. Every other transaction status maps
                    // back to CREATED.
                    orderStatus = when(event.transaction.status) {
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
                is TransactionTimeout -> state.copy(transactionTimedOut = true)
                is CustomerVerificationLoaded -> state.copy(isCustomerVerified = event.verified)
                is RecurringInfoLoaded -> state.copy(recurringInfo = event.info)
                is RecurringScheduleSelected -> {
                    // Any schedule other than OneTime forces FIAT entry. If the user was typing in
                    // crypto, the fiat-side convertedAmount becomes the amount. For example, in
                    // CRYPTO with amount "0.01" and convertedAmount "300", picking Weekly leaves
                    // FIAT with amount "300".
                    val isUsingExisting = event.schedule !is RecurringSchedule.OneTime
                    state.copy(
                        currencyType = if (isUsingExisting) {
                            CurrencyType.FIAT
                        } else state.currencyType,
                        amount = if (isUsingExisting && state.currencyType != CurrencyType.FIAT) {
                             state.convertedAmount
                        } else
                            state.amount,
                        recurringSchedule = event.schedule, fundingSource = when {
                            // For a recurring schedule that requires bank funding, the first bank
                            // account becomes the funding source. Other recurring schedules keep
                            // the current source, and OneTime falls back to the balance.
                            isUsingExisting && state.requiresBankFunding && state.bankAccounts.isNotEmpty() -> state.bankAccounts[0]
                            isUsingExisting -> state.fundingSource
                            else -> state.balance
                        }
                    )
                }
                is BankAccountsLoaded -> {
                    // With bank funding enabled and at least one account, the first account
                    // becomes the funding source. In every other case the existing source is kept,
                    // including when the list is empty.
                    val bankAccount = when {
                        state.isBankFundingEnabled && event.bankAccounts.isNotEmpty() -> event.bankAccounts[0]
                        state.isBankFundingEnabled && state.requiresBankFunding && event.bankAccounts.isNotEmpty() -> event.bankAccounts[0]
                        else -> state.fundingSource
                    }
                    state.copy(
                        bankAccounts = event.bankAccounts,
                        fundingSource = bankAccount
                    )
                }
                is FundingSourceOptionsDismissed -> state.copy(
                    hasMultiSourceFunding = false
                )
                is FundingSourceSelected -> state.copy(
                    fundingSource = event.fundingSource
                )
                is CreateRecurringOrderResult.Loading ->
                    state.copy(
                        recurringOrderLoading = true
                    )
                is CreateRecurringOrderResult.Success ->
                    state.copy(
                        recurringOrderLoading = false,
                        recurringOrder = event.recurringOrder
                    )
                is CreateRecurringOrderResult.Failure ->
                    state.copy(recurringOrderError = event, recurringStatusLoading = false)
                is UpdateRecurringOrderStatusResult.Loading ->
                    state.copy(recurringStatusLoading = true)
                is UpdateRecurringOrderStatusResult.Success ->
                    state.copy(recurringStatusUpdated = true)
                is UpdateRecurringOrderStatusResult.Failure ->
                    state.copy(recurringStatusLoading = false, recurringStatusError = event)
                is RecurringBuyEnabled -> state.copy(isRecurringBuyEnabled = event.enabled)
                is BitcoinBonanzaChanged -> state.copy(isBitcoinBonanzaVisible = event.enabled)
                is BitcoinBonanzaDismissed -> state.copy(isBitcoinBonanzaDismissed = true)
                else -> state
            }
        }
    }

    /**
     * Returns OneTime unless a recurring schedule was requested. Otherwise it builds a weekly
     * schedule from today's day on the device calendar, so a Tuesday gives Weekly(2).
     */
    fun getRecurringSchedule(): RecurringSchedule {
        if (!isRecurringSchedule) return RecurringSchedule.OneTime()
        // Calendar.getInstance uses the default time zone and locale, so "today" follows the
        // device settings.
        val mCalendar = Calendar.getInstance()
        var weekAsInt = 0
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
        return RecurringSchedule.Weekly(weekAsInt)
    }
}
