/*
 * Runs the screen that buys an investment collection in the model-view-intent style of
 * BasePresenter. Outside streams (collection, balance, currency, rates, customer flags, bank
 * accounts, transactions) and screen events become events. eventMapper turns some of these events
 * into OrderManager actions, and their results come back as further events. reducer folds each
 * event into a new CollectionBuyViewModel, and the states it emits feed back into externalEvents,
 * where listeningForTransaction switches the socket, polling and timeout streams on and off
 * together. A one-time buy asks for quotes, confirms them, then waits for transactions until
 * OrdersConfirmed or the Paused timeout; Stopped then asks for retry quotes for any quotes still
 * pending.
 */
package com.velrivex.invest.ui.collections

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.actions.ConfirmCollectionBuyQuoteAction
import com.velrivex.invest.domain.actions.CreateRecurringOrderAction
import com.velrivex.invest.domain.actions.CreateRecurringOrderResult
import com.velrivex.invest.domain.actions.RecurringOrderResult
import com.velrivex.invest.domain.actions.CollectionOrdersState
import com.velrivex.invest.domain.actions.GetCollectionBuyQuoteResult
import com.velrivex.invest.domain.actions.GetCollectionBuyRetryQuoteResult
import com.velrivex.invest.domain.actions.OrderListResult
import com.velrivex.invest.domain.actions.GetCollectionBuyQuoteAction
import com.velrivex.invest.domain.actions.GetCollectionBuyRetryQuoteAction
import com.velrivex.invest.domain.actions.OrderManager
import com.velrivex.invest.domain.actions.RecurringOrderSource
import com.velrivex.invest.domain.actions.RetryCollectionBuyQuoteAction
import com.velrivex.invest.domain.actions.UpdateRecurringOrderAction
import com.velrivex.invest.domain.balance.BalanceStreams
import com.velrivex.invest.domain.banks.BankEpics
import com.velrivex.invest.domain.collections.CollectionRepository
import com.velrivex.invest.domain.collections.InvestmentCollection
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.currency2.Currency
import com.velrivex.invest.domain.customers.Customer
import com.velrivex.invest.domain.customers.CustomerFeature
import com.velrivex.invest.domain.customers.CustomerManager
import com.velrivex.invest.domain.model.BooleanPreference2 as BooleanPreference
import com.velrivex.invest.domain.model.LongPreference
import com.velrivex.invest.domain.models.Balance
import com.velrivex.invest.domain.models.BankAccount
import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.models.RecurringCurrencyType
import com.velrivex.invest.domain.models.RecurringOrderStatus
import com.velrivex.invest.domain.rates2.RateRepository
import com.velrivex.invest.domain.rates.model2.Rate
import com.velrivex.invest.domain.transactions.TransactionRepository
import com.velrivex.invest.domain.transactions.model.TransactionListItem
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.buy.BitcoinBonanzaEligibilityChanged
import com.velrivex.invest.ui.buy.FeatureChanged
import com.velrivex.invest.ui.buy.ShareLinkViewedChangedEvent as ShareLinkViewed
import com.velrivex.invest.ui.recurring.RecurringFrequency
import com.velrivex.invest.ui.recurring.RecurringPickerStep
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * The Boolean values and guidedExprienceAmount only seed createInitialState and
 * getRecurringSchedule. The two preferences are read again each time their streams fire, so a
 * changed stored value applies to the next timeout or the next availability emission.
 * orderSettings may be null and is passed unchanged as the source of recurring order updates.
 */
class CollectionViewModel(
  private val balanceManager: BalanceStreams,
  private val currencyManager: CurrencyRepository,
  private val orderManager: OrderManager,
  private val rateManager: RateRepository,
  private val transactionManager: TransactionRepository,
  private val listenForTransactionTimeoutInMillis: LongPreference,
  private val customerManager: CustomerManager,
  private val isRecurringEnabled: Boolean,
  private val bankManager: BankEpics,
  private val isGuidedExperience: Boolean,
  private val isWeekdaySchedule: Boolean,
  private val orderSettings: RecurringOrderSource?,
  private val isReviewPending: Boolean,
  private val guidedExprienceAmount: String,
  private val collectionId: String,
  private val collectionManager: CollectionRepository,
  private val isBitcoinBonanzaEnabled: BooleanPreference,
  private val hasViewedRecurringBuyInterstitial: Boolean
) : BasePresenter<MviView<CollectionBuyViewModel>, CollectionBuyViewModel>() {

  /**
   * Exposes the same states stream that externalEvents and eventMapper read back through
   * distinctUntilChanged, filter and withLatestFrom.
   */
  val stateStream: Flowable<CollectionBuyViewModel> get() = states

  // Used when no transaction timeout has been stored
  private val listenTimeoutMillis = 40000L

  /**
   * Kotlin runs property initializers and init blocks in declaration order, so
   * listenTimeoutMillis, declared above, is already set when bindStates wires the streams
   * together.
   */
  init {
    bindStates()
  }

  override fun initialState(): CollectionBuyViewModel = createInitialState()

  /**
   * Merges every outside source into one stream for the reducer. Each source is mapped to its own
   * event type so that the reducer can tell them apart.
   */
  override fun externalEvents(): Flowable<Any> {

    // This stream is kept in a variable so that it is both merged below and handed to
    // IsReadyPredicate, which only null-checks it. The first state that passes that predicate
    // starts the guided-review quote: take(1) means later states never request one again, but each
    // later distinct currency from streamCurrencyOrUsd still builds a new quote request from that
    // first captured state.
    val currency = currencyManager.streamCurrencyOrUsd()
      .map(CurrencyRateMapper)

    // mergeArray subscribes to all sources at once, and an error from any one of them ends the
    // merged stream. Customer and bank sources emit only on change. Bonanza eligibility is true
    // only when the availability value is false and the preference reads true at that moment.
    return Flowable.mergeArray<Any>(

      collectionManager.streamAndFetchCollection(collectionId)
        .distinctUntilChanged()
        .map(CollectionStateMapper),

      //Listen to base balance
      balanceManager.streamBaseBalance()
        .map(BalanceMapper),

      currency,

      rateManager.getAllRates().take(1)
        .map(RatesMapper),

      //Listen to transactions
      states
        .distinctUntilChanged(IsSocketActivePredicate)
        .switchMap {
          // distinctUntilChanged lets only flips of listeningForTransaction through, so repeated
          // states do not restart the socket subscription. switchMap drops the transaction stream
          // as soon as the flag turns false.
          if (it.listeningForTransaction) {
            timber.log.Timber.i("Socket Transaction Start")
            transactionManager.streamTransactionListItems()
              .map(TransactionListMapper)
          } else {
            timber.log.Timber.i("Socket Transaction Stopped")
            Flowable.empty<CollectionEvent>()
          }
        },

      states
        .distinctUntilChanged(IsPollingPredicate)
        .switchMap {
          // Polling runs beside the socket for exactly as long as listening lasts. Its output is
          // merged unchanged, and the reducer has no branch for it, so it leaves the state as it
          // is.
          if (it.listeningForTransaction) {
            timber.log.Timber.i("Poll Transaction Start")
            transactionManager.syncTransactionsEvery(1).toFlowable<Any>()
              .distinctUntilChanged()

          } else {
            timber.log.Timber.i("Poll Transaction Stopped")
            Flowable.empty<CollectionEvent>()
          }
        },

      states
        .distinctUntilChanged(IsLoadingPredicate)
        .map(IsNotLoadingPredicate)
        .switchMap {
          // The value is listeningForTransaction, because IsNotLoadingPredicate returns that flag.
          // Each flip to true starts a new timer, and a flip back to false cancels it through
          // switchMap. Paused therefore arrives only if the wait was not already ended by
          // OrdersConfirmed.
          if (it) {
            // A null stored timeout falls back to 40000 ms. A stored 0 makes Paused follow almost
            // at once.
            val timeout = listenForTransactionTimeoutInMillis.getValue() ?: listenTimeoutMillis
            Flowable.timer(timeout, TimeUnit.MILLISECONDS)
              .map(TimeoutMapper)
          } else {
            Flowable.empty<CollectionEvent>()
          }
        },

      customerManager
        .streamCustomer()
        .map(CustomerFlagMapper)
        .distinctUntilChanged()
        .map(BuyStateMapper),

      bankManager
        .bankAccounts()
        .distinctUntilChanged()
        .map(BankAccountsMapper),

      //Recurring buy toggle
      customerManager
        .streamFeatureEnabled(CustomerFeature.RECURRING_BUY)
        .distinctUntilChanged()
        .map(RecurringBuyMapper),

      states
        .filter(IsReadyPredicate(currency))
        .take(1)
        .switchMap { vm -> currencyManager.streamCurrencyOrUsd().distinctUntilChanged().map(TransactionRequestMapper(vm)) }
        .compose(orderManager.collectionBuyQuoteTransformer),

      transactionManager
        .streamTransactionsAvailable()
        .distinctUntilChanged()
        .filter(SuccessFilter)
        .map { it: Optional<Boolean> -> !it.orThrow && isBitcoinBonanzaEnabled.getValue() == true }
        .map(BuyEnabledMapper)
    )
  }

  /**
   * publish shares one subscription to the mapped events among all the branches, and the plain
   * events branch still passes every event to the reducer. Each other branch joins its event with
   * the latest state through withLatestFrom, so an event that arrives before a matching state is
   * dropped, not queued. Most branches need a state with a collection, and the quote request also
   * needs a fiat currency. The Loaded branch switchMaps to the collection's stream, which drops
   * the stream it followed before.
   */
  override fun eventMapper() = FlowableTransformer<Any, Any> {

    // The screen's events join the presenter's own: a buy-form submit requests the quote as DismissClicked does,
    // continuing the confirm sheet confirms the orders (BackClicked), retrying failed orders confirms the retry quotes (Cleared),
    // submitting a recurring order activates it (RetryClicked), and the guided review's buy button does what its mode's sheet does.
    it.map { event -> when (event) { CollectionBuyEvent.SubmitForm -> CollectionEvent.DismissClicked; CollectionBuyEvent.ConfirmDialogContinued -> CollectionEvent.BackClicked; CollectionBuyEvent.RetryFailedOrders -> CollectionEvent.Cleared; CollectionBuyEvent.SubmitRecurringOrder -> CollectionEvent.RetryClicked
      // states.value is read at the moment of the click, so the guided button follows the mode of
      // the last reduced state. A null value counts as not recurring and confirms the one-time
      // orders.
      CollectionBuyEvent.GuidedShareClicked -> if (states.value?.isRecurringMode == true) CollectionEvent.RetryClicked else CollectionEvent.BackClicked; else -> event } }
      // A buy settles (every order done, or the wait timed out) with Stopped beside it, which asks again for quotes still pending.
      .flatMap { event -> if (event == CollectionBuyEvent.OrdersConfirmed || event == CollectionEvent.Paused) Flowable.just(event, CollectionEvent.Stopped) else Flowable.just(event) }
      .publish { events: Flowable<Any> ->
      Flowable.mergeArray<Any>(

        events,

        events.ofType(CollectionEvent.DismissClicked::class.java)
          .withLatestFrom(states, BiFunction { _: CollectionEvent.DismissClicked, viewModel: CollectionBuyViewModel -> viewModel })
          .filter(Predicate { viewModel: CollectionBuyViewModel -> viewModel.fiatCurrency != null && viewModel.collection != null })
          .map { viewModel: CollectionBuyViewModel -> TransactionRequestMapper(viewModel).apply(viewModel.fiatCurrency!!) }
          .compose(orderManager.collectionBuyQuoteTransformer),

        events.ofType(CollectionEvent.Cleared::class.java)
          .withLatestFrom(states.filter(Predicate { viewModel: CollectionBuyViewModel -> viewModel.collection != null }),
            BiFunction { _: CollectionEvent.Cleared, viewModel: CollectionBuyViewModel ->
              RetryCollectionBuyQuoteAction(viewModel.retryQuotes, viewModel.collection!!.collectionKey)
            })
          .compose(orderManager.retryCollectionBuyTransformer),

        events.ofType(CollectionEvent.RetryClicked::class.java)
          .withLatestFrom(states, BiFunction { _: CollectionEvent.RetryClicked, viewModel: CollectionBuyViewModel ->
            UpdateRecurringOrderAction(
              recurringOrderId = viewModel.createdRecurringOrder!!.id,
              newStatus = RecurringOrderStatus.ACTIVE,
              source = orderSettings
            )
          })
          .compose(orderManager.updateRecurringOrderTransformer),

        events.ofType(CollectionEvent.Loaded::class.java)
          .withLatestFrom(states, BiFunction { _: CollectionEvent.Loaded, viewModel: CollectionBuyViewModel -> viewModel })
          .filter(Predicate { viewModel: CollectionBuyViewModel -> viewModel.collection != null })
          .map { viewModel: CollectionBuyViewModel -> viewModel.collection!!.collectionKey }
          .switchMap { collectionManager.streamCollection(it) }.map(CollectionStateMapper),

        events.ofType(CollectionEvent.BackClicked::class.java)
          .withLatestFrom(states.filter(Predicate { viewModel: CollectionBuyViewModel -> viewModel.collection != null }),
            BiFunction { _: CollectionEvent.BackClicked, viewModel: CollectionBuyViewModel -> viewModel })
          .map { viewModel: CollectionBuyViewModel -> ConfirmCollectionBuyQuoteAction(viewModel.quotes, viewModel.collection!!.collectionKey) }
          .compose(orderManager.confirmCollectionBuyTransformer),

        events.ofType(CollectionEvent.Stopped::class.java)
          .withLatestFrom(states.filter(Predicate { viewModel: CollectionBuyViewModel -> viewModel.collection != null }),
            BiFunction { _: CollectionEvent.Stopped, viewModel: CollectionBuyViewModel -> viewModel })
          .filter(Predicate { viewModel: CollectionBuyViewModel -> viewModel.getPendingQuotes().isNotEmpty() && !viewModel.hasRetryQuotes() })
          .map { viewModel: CollectionBuyViewModel -> GetCollectionBuyRetryQuoteAction(viewModel.getPendingQuotes()) }
          .compose(orderManager.collectionBuyRetryQuoteTransformer),

        // Scheduling a recurring buy creates the collection's recurring order, funded by the chosen bank (or the first)
        events.ofType(CollectionBuyEvent.RecurringBuyScheduleBuyClicked::class.java)
          .withLatestFrom(states.filter(Predicate { viewModel: CollectionBuyViewModel -> viewModel.collection != null && viewModel.fiatCurrency != null && (viewModel.selectedAccount != null || viewModel.bankAccounts.isNotEmpty()) }),
            BiFunction { _: CollectionBuyEvent.RecurringBuyScheduleBuyClicked, viewModel: CollectionBuyViewModel ->
              CreateRecurringOrderAction(
                fiatAccountId = (viewModel.selectedAccount ?: viewModel.bankAccounts[0]).id(),
                toPurchase = viewModel.collection!!.collectionKey,
                from = Money(viewModel.amount, viewModel.fiatCurrency!!.code),
                frequency = viewModel.selectedFrequency.frequency,
                dayOfWeek = viewModel.selectedFrequency.dayOfWeek,
                dayOfMonth = viewModel.selectedFrequency.dayOfMonth,
                minimum = viewModel.collection!!.minimum,
                type = RecurringCurrencyType.BASKET
              )
            })
          .compose(orderManager.createRecurringOrderTransformer)

      )
    }
  }

  /**
   * Each next state is a copy of the previous one, so fields an event does not name keep their
   * values. Any event type without a branch returns the previous state unchanged.
   */
  override fun reducer() = BiFunction { previousState: CollectionBuyViewModel, event: Any ->

    when (event) {

      is CollectionEvent.CurrencyChanged -> {
        // Setting fiatCurrency is what lets the quote request and the scheduling branch in
        // eventMapper pass their filters.
        previousState.copy(
          fiatCurrency = event.currency
        )
      }

      is CollectionEvent.TransactionsChanged -> {

        // The new list replaces the previous one whole, just as TransactionListMapper delivered
        // it; nothing is merged or de-duplicated here.
        val transactions = event.transactions
        previousState.copy(
          transactions = transactions
        )
      }

      is CollectionEvent.RatesChanged -> {
        // Rates come from a single take(1) read in externalEvents, so this branch runs at most
        // once per subscription.
        previousState.copy(
          rates = event.rates
        )
      }

      is ShareLinkViewed -> {

        //Do not change value if receive link was already shown
        if (previousState.shareLinkViewed != false) {
          // The new value is taken while the stored flag is null or true. Once it is false it
          // stays false, and later customer updates cannot change it.
          previousState.copy(
            shareLinkViewed = event.shareLinkViewed
          )

        } else {
          previousState
        }
      }

      is CollectionEvent.BankAccountChangedEvent -> {
        // An empty account list opens the funding-source selector and a non-empty one closes it,
        // overriding any earlier selector state. For example, [] sets it to true. selectedAccount
        // is left as it was.
        previousState.copy(
          bankAccounts = event.accounts,
            showFundingSourceSelector = event.accounts.isEmpty()
        )
      }

      is CollectionEvent.BalanceChanged -> {
        // This balance is what ChangedAmountToBalance, and AvailableClicked on a one-time buy,
        // copy into amount; when it is null the amount stays as it is.
        previousState.copy(
            fiatBalance = event.balance
        )
      }

        is CollectionEvent.Idle -> {
          // Idle comes from CollectionStateMapper when the collection is absent, so the last
          // loaded collection is kept, not cleared.
          previousState
        }

        is CollectionEvent.DismissClicked -> {
            // The same event also starts a quote request in eventMapper. Here it only clears
            // consent and hides the selector.
            previousState.copy(
                    consented = false,
                    showFundingSourceSelector = false
            )
        }

        is BitcoinBonanzaEligibilityChanged -> {
          // The value is recomputed on each distinct availability emission and combined with the
          // preference as read at that moment.
          previousState.copy(
                  isBitcoinBonanzaEligible = event.isEligibble
          )
        }

      is CollectionBuyEvent.AmountEntered -> previousState.copy(amount = event.amount, updateKeypadStringRepresentation = event.amount)
      is CollectionBuyEvent.FundingSourceAccountSelected -> previousState.copy(selectedAccount = event.account)
      is CollectionBuyEvent.FundingSourceDialogDismissed -> previousState.copy(showFundingSourceSelector = false)
      is CollectionBuyEvent.RecurringFrequencyChangedEvent -> previousState.copy(recurringFrequencySection = event.section)
      is CollectionBuyEvent.RecurringFrequencyCurrentlySelectedEvent -> previousState.copy(selectedFrequency = event.frequency)
      is CollectionBuyEvent.GuidedExperienceEvent -> previousState.copy(isGuidedExperience = event.isGuidedExperience)
      // Quote, order and retry results from the OrderManager transformers.
      // A new quote request drops the old quotes, so a cancelled review opens again when the new ones arrive.
      is GetCollectionBuyQuoteResult.GetCollectionBuyQuoteLoading -> previousState.copy(inProgress = true, quotes = emptyList())
      is GetCollectionBuyQuoteResult.Success -> previousState.copy(inProgress = false, quotes = event.quotes)
      is GetCollectionBuyQuoteResult.Error -> previousState.copy(inProgress = false, error = CollectionBuyViewModel.Error(event.title, event.detail))
      is GetCollectionBuyQuoteResult.GetCollectionBuyQuoteCancelled -> previousState.copy(inProgress = false)
      is CollectionOrdersState.Idle -> previousState.copy(confirmInProgress = true)
      is CollectionOrdersState.Success -> previousState.copy(confirmInProgress = false, orders = event.orders, listeningForTransaction = true)
      is CollectionOrdersState.Empty -> previousState.copy(confirmInProgress = false, exceedsBalanceError = event)
      is CollectionOrdersState.Error -> previousState.copy(confirmInProgress = false, confirmOrderError = event)
      is GetCollectionBuyRetryQuoteResult.GetCollectionBuyRetryQuoteLoading -> previousState.copy(retryQuoteLoading = true)
      is GetCollectionBuyRetryQuoteResult.Success -> previousState.copy(retryQuoteLoading = false, retryQuotes = event.quotes)
      is GetCollectionBuyRetryQuoteResult.Error -> previousState.copy(retryQuoteLoading = false, error = CollectionBuyViewModel.Error(event.title, event.detail))
      is OrderListResult.Empty -> previousState.copy(retryInProgress = true)
      is OrderListResult.Success -> previousState.copy(retryInProgress = false, retryOrders = event.orders, listeningForTransaction = true)
      is OrderListResult.Error -> previousState.copy(retryInProgress = false, error = CollectionBuyViewModel.Error(event.title, event.detail))
      // The orders are done once every one of them has a completed transaction, or the wait timed out.
      is CollectionBuyEvent.OrdersConfirmed, is CollectionEvent.Paused -> previousState.copy(listeningForTransaction = false, buySuccessful = true)
      is CollectionBuyEvent.ErrorDialogDismissed -> previousState.copy(error = null, confirmOrderError = null)
      is CollectionBuyEvent.DepositDialogDismissed -> previousState.copy(exceedsBalanceError = null)
      is FeatureChanged -> previousState.copy(isRecurringEnabled = event.isRecurringEnabled)
      is CollectionBuyEvent.RecurringFrequencyClicked -> previousState.copy(recurringFrequencySection = RecurringPickerStep.FREQUENCY)
      // A recurring buy offers its banks when there are two or more; a one-time buy takes the whole balance,
      // as the amount does back from the minimum-deposit sheet's deposit.
      is CollectionBuyEvent.AvailableClicked, CollectionBuyEvent.ChangedAmountToBalance -> if (event is CollectionBuyEvent.AvailableClicked && previousState.standardFrequency) previousState.copy(showFundingSourceSelector = previousState.bankAccounts.size >= 2)
        else (previousState.fiatBalance?.balance?.amount?.toString() ?: previousState.amount).let { previousState.copy(amount = it, updateKeypadStringRepresentation = it) }
      is CreateRecurringOrderResult.CreateRecurringOrderLoading -> previousState.copy(createRecurringInProgress = true)
      is CreateRecurringOrderResult.Success -> previousState.copy(createRecurringInProgress = false, createdRecurringOrder = event.recurringOrder)
      is CreateRecurringOrderResult.Error -> previousState.copy(createRecurringInProgress = false, createRecurringError = event)
      is RecurringOrderResult.Empty -> previousState.copy(confirmRecurringInProgress = true)
      is RecurringOrderResult.Success -> previousState.copy(confirmRecurringInProgress = false, confirmRecurringSuccess = true)
      is RecurringOrderResult.Error -> previousState.copy(confirmRecurringInProgress = false, confirmRecurringError = event)

      is CollectionEvent.CollectionChanged ->{
        // Both fields take the same collection, so the guided flow and the normal form see one
        // value. An absent collection arrives as Idle and changes neither field.
        previousState.copy(
                collection = event.collection,
                guidedCollection = event.collection
        )
      }

      else -> previousState
    }
  }

  /**
   * The amount and its keypad string both start from guidedExprienceAmount. So when
   * isReviewPending is true and that amount is not blank, IsReadyPredicate can pass once the
   * collection's allocated currencies and the fiat currency are loaded, without any keypad input.
   */
  protected fun createInitialState(): CollectionBuyViewModel {
    return CollectionBuyViewModel(
        consented = false,
        amount = guidedExprienceAmount,
        isRecurringEnabled = isRecurringEnabled,
        selectedFrequency = getRecurringSchedule(),
        isGuidedReview = isReviewPending,
        updateKeypadStringRepresentation = guidedExprienceAmount,
        isGuidedExperience = this.isGuidedExperience,
        hasViewedRecurringBuyInterstitial = hasViewedRecurringBuyInterstitial
    )
  }

  /**
   * Gives no frequency unless isWeekdaySchedule is set. Otherwise it gives a weekly schedule keyed
   * to today's local weekday, since Calendar.getInstance uses the default time zone. Monday to
   * Thursday give 1 to 4, and Friday to Sunday give 0; for example, a Wednesday yields Weekly(3).
   */
  fun getRecurringSchedule(): RecurringFrequency {

    if (!isWeekdaySchedule) {
      return RecurringFrequency.NoFrequency()
    }

    val calendar = Calendar.getInstance()
    val day = calendar.get(Calendar.DAY_OF_WEEK)

    // DAY_OF_WEEK is always one of the seven Calendar constants, so the else branch, which would
    // pass the raw day through, is not reached.
    val frquency = when (day) {
      Calendar.MONDAY -> 1
      Calendar.TUESDAY -> 2
      Calendar.WEDNESDAY -> 3
      Calendar.THURSDAY -> 4
      Calendar.FRIDAY -> 0
      Calendar.SATURDAY -> 0
      Calendar.SUNDAY -> 0
      else -> day
    }

    return RecurringFrequency.Weekly(frquency)
  }

  /**
   * Keeps only each item's transaction, in list order, and logs every delivery.
   */
  object TransactionListMapper : Function<List<TransactionListItem>, CollectionEvent> {

    override fun apply(items: List<TransactionListItem>): CollectionEvent {

      timber.log.Timber.i("Socket Transaction Items")

      return CollectionEvent.TransactionsChanged(items.map { it.transaction })
    }
  }

  object CurrencyRateMapper : Function<Currency, CollectionEvent.CurrencyChanged> {

    override fun apply(currency: Currency): CollectionEvent.CurrencyChanged {

      return CollectionEvent.CurrencyChanged(currency)
    }
  }

  /**
   * The timer's tick value is ignored: every tick becomes the single Paused object. eventMapper
   * follows it with Stopped, and the reducer treats it as a finished buy.
   */
  object TimeoutMapper : Function<Long, CollectionEvent.Paused> {

    override fun apply(t: Long): CollectionEvent.Paused {

      timber.log.Timber.i("Timeout Transaction")

      return CollectionEvent.Paused
    }
  }

  object RatesMapper : Function<List<Rate>, CollectionEvent.RatesChanged> {

    override fun apply(rates: List<Rate>): CollectionEvent.RatesChanged {

      return CollectionEvent.RatesChanged(rates)
    }
  }

  /**
   * A present value becomes CollectionChanged and an empty one becomes Idle, so an empty result
   * never clears a collection already loaded.
   */
  object CollectionStateMapper : Function<Optional<InvestmentCollection>, UiEvent> {

    override fun apply(transaction: Optional<InvestmentCollection>): UiEvent {

      return if (transaction.isPresent) {
        CollectionEvent.CollectionChanged(transaction.orThrow)
      } else {
        CollectionEvent.Idle

      }


    }
  }

  object BalanceMapper : Function<Balance, CollectionEvent.BalanceChanged> {

    override fun apply(balances: Balance): CollectionEvent.BalanceChanged {

      return CollectionEvent.BalanceChanged(balances)
    }
  }

  /**
   * Requires a pending review, a loaded collection with its coins to order, the fiat currency, and a
   * non-blank keypad string before a quote is requested.
   */
  class IsReadyPredicate(private val currencies: Flowable<CollectionEvent.CurrencyChanged>?) : Predicate<CollectionBuyViewModel> {

    /**
     * currencies is only null-checked here and never subscribed to, so the stream passed in from
     * externalEvents always satisfies that part of the test.
     */
    override fun test(it: CollectionBuyViewModel): Boolean {
      return it.isGuidedReview
              && it.allocatedCurrencies().isNotEmpty() && it.fiatCurrency != null
              && currencies != null
                && !it.updateKeypadStringRepresentation.isBlank()
    }
  }

  /**
   * Builds the quote request from the state captured at construction and the currency passed in.
   * The amount is the keypad string, not amount. Money takes its code from the passed currency,
   * while fromCurrency comes from the state; in the DismissClicked branch both are the same
   * currency. Callers must already have checked that fiatCurrency and collection are non-null, as
   * both call sites do.
   */
  class TransactionRequestMapper(val vm: CollectionBuyViewModel) : Function<Currency, GetCollectionBuyQuoteAction> {
    override fun apply(it: Currency): GetCollectionBuyQuoteAction {

      val money = Money(
              amount = vm.updateKeypadStringRepresentation,
              currency = it.code
      )

      return GetCollectionBuyQuoteAction(
              from = money,
              fromCurrency = vm.fiatCurrency!!,
              minimum = vm.collection!!.minimum,
              collectionKey = vm.collection!!.collectionKey
      )
    }
  }

  /**
   * Drops empty availability values, so the orThrow in the eligibility map never meets an empty
   * Optional.
   */
  object SuccessFilter : Predicate<Optional<Boolean>> {
    override fun test(it: Optional<Boolean>): Boolean {
      return it.isPresent
    }
  }

  /**
   * Carries the RECURRING_BUY feature flag. distinctUntilChanged has already run upstream, so only
   * changes reach the reducer.
   */
  object RecurringBuyMapper : Function<Boolean, FeatureChanged> {

    override fun apply(featureOn: Boolean): FeatureChanged {

      return FeatureChanged(
              isRecurringEnabled = featureOn
      )
    }
  }

  /**
   * Wraps the eligibility Boolean computed in externalEvents from the availability value and the
   * preference.
   */
  object BuyEnabledMapper : Function<Boolean, BitcoinBonanzaEligibilityChanged> {

    override fun apply(showBuy: Boolean): BitcoinBonanzaEligibilityChanged {

      return BitcoinBonanzaEligibilityChanged(
              isEligibble = showBuy
      )
    }
  }

  /**
   * Receives the share-link flag only after distinctUntilChanged, so the reducer sees each change
   * once.
   */
  object BuyStateMapper : Function<Boolean, ShareLinkViewed> {

    override fun apply(isViewed: Boolean): ShareLinkViewed {

      return ShareLinkViewed(
              shareLinkViewed = isViewed
      )
    }
  }

  /**
   * Extracting the single flag before distinctUntilChanged means that other customer changes do
   * not produce new ShareLinkViewed events.
   */
  object CustomerFlagMapper : Function<Customer, Boolean> {

    override fun apply(customer: Customer): Boolean {

      return customer.flagShareLinkViewed
    }
  }

  /**
   * The list passes through unchanged. distinctUntilChanged upstream compares lists with equals,
   * so an equal list is not sent again.
   */
  object BankAccountsMapper : Function<List<BankAccount>, CollectionEvent.BankAccountChangedEvent> {

    override fun apply(banks: List<BankAccount>): CollectionEvent.BankAccountChangedEvent {

      return CollectionEvent.BankAccountChangedEvent(
          accounts = banks
      )
    }
  }

  /**
   * This predicate and the three that follow all return listeningForTransaction. The socket, polling and timeout
   * streams therefore switch on the same condition.
   */
  object IsSocketActivePredicate: Function<CollectionBuyViewModel, Boolean> {
    override fun apply(t: CollectionBuyViewModel): Boolean {
      return t.listeningForTransaction
    }
  }

  /**
   * For the timeout stream, a true result means start the timer.
   */
  object IsNotLoadingPredicate: Function<CollectionBuyViewModel, Boolean> {
    override fun apply(t: CollectionBuyViewModel): Boolean {
      return t.listeningForTransaction
    }
  }

  /**
   * Serves only as the distinctUntilChanged key ahead of IsNotLoadingPredicate, so the timer
   * starts or stops only when the flag flips.
   */
  object IsLoadingPredicate: Function<CollectionBuyViewModel, Boolean> {
    override fun apply(t: CollectionBuyViewModel): Boolean {
      return t.listeningForTransaction
    }
  }

  /**
   * Serves as the distinctUntilChanged key for the polling stream.
   */
  object IsPollingPredicate: Function<CollectionBuyViewModel, Boolean> {
    override fun apply(t: CollectionBuyViewModel): Boolean {
      return t.listeningForTransaction
    }
  }
}
