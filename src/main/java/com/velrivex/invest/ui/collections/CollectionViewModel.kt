package com.velrivex.invest.ui.collections

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.actions.GetCollectionBuyQuoteAction
import com.velrivex.invest.domain.actions.OrderManager
import com.velrivex.invest.domain.actions.RecurringOrderSource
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
import com.velrivex.invest.domain.model.BooleanPreference
import com.velrivex.invest.domain.model.LongPreference
import com.velrivex.invest.domain.models.Balance
import com.velrivex.invest.domain.models.BankAccount
import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.models.RecurringOrderStatus
import com.velrivex.invest.domain.rates2.RateRepository
import com.velrivex.invest.domain.rates.model2.Rate
import com.velrivex.invest.domain.transactions.TransactionRepository
import com.velrivex.invest.domain.transactions.model.TransactionListItem
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.buy.BitcoinBonanzaEligibilityChanged
import com.velrivex.invest.ui.buy.FeatureChanged
import com.velrivex.invest.ui.buy.ShareLinkViewed
import com.velrivex.invest.ui.recurring.RecurringFrequency
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.util.Calendar
import java.util.concurrent.TimeUnit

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
  private val isBitcoinBonanzaEnabled: BooleanPreference
) : BasePresenter<CollectionBuyViewModel, Any, Any>() {

  // Used when no transaction timeout has been stored
  private val listenTimeoutMillis = 40000L

  /**
   * start() runs during construction, so every property it may read, including
   * listenTimeoutMillis, has to be declared above this block.
   */
  init {
    start()
  }

  override fun initialState(): CollectionBuyViewModel = createInitialState()

  override fun externalEvents(): Flowable<Any> {

    val currency = currencyManager.streamCurrencyOrUsd()
      .h(CurrencyRateMapper)

    return Flowable.mergeArray<Any>(

      collectionManager.streamAndFetchCollection(collectionId)
        .f()
        .h(CollectionStateMapper),

      //Listen to base balance
      balanceManager.streamBaseBalance()
        .h(BalanceMapper),

      currency,

      rateManager.streamRates().b(1)
        .h(RatesMapper),

      //Listen to transactions
      states
        .c(IsSocketActivePredicate)
        .m {
          if (it.isReady()) {
            timber.log.Timber.i("Socket Transaction Start")
            transactionManager.fetchTransaction()
              .h(TransactionListMapper)
          } else {
            timber.log.Timber.i("Socket Transaction Stopped")
            Flowable.c<CollectionEvent>()
          }
        },

      states
        .c(IsPollingPredicate)
        .m {
          if (it.isReady()) {
            timber.log.Timber.i("Poll Transaction Start")
            transactionManager.pollTransactions(1)
              .f()

          } else {
            timber.log.Timber.i("Poll Transaction Stopped")
            Flowable.c<CollectionEvent>()
          }
        },

      states
        .c(IsLoadingPredicate)
        .h(IsNotLoadingPredicate)
        .m {
          if (it) {
            // A stored preference overrides the 40000 ms (40 s) fallback; the fallback applies
            // only when get() returns null.
            val timeout = listenForTransactionTimeoutInMillis.get() ?: listenTimeoutMillis
            Flowable.a(timeout, TimeUnit.MILLISECONDS)
              .h(TimeoutMapper)
          } else {
            Flowable.c<CollectionEvent>()
          }
        },

      customerManager
        .streamCustomer()
        .h(CustomerFlagMapper)
        .f()
        .h(BuyStateMapper),

      bankManager
        .streamBankAccounts()
        .f()
        .h(BankAccountsMapper),

      //Recurring buy toggle
      customerManager
        .streamFeature(CustomerFeature.RECURRING_BUY)
        .f()
        .h(RecurringBuyMapper),

      states
        .a(IsReadyPredicate(currency))
        .b(1)
        .m { vm -> currencyManager.streamCurrencyOrUsd().f().h(TransactionRequestMapper(vm)) }
        .a(orderManager.getCollectionBuyQuote()),

      transactionManager
        .streamHasTransactions()
        .f()
        .a(SuccessFilter)
        .h { it: Optional<Boolean> -> !it.get() && isBitcoinBonanzaEnabled.get() == true }
        .h(BuyEnabledMapper)
    )
  }

  /**
   * The incoming events are merged back in unchanged, so the reducer still sees each event
   * alongside the order actions derived from it.
   */
  override fun eventMapper() = FlowableTransformer<Any, Any> {

    it.j { events: Flowable<Any> ->
      Flowable.mergeArray<Any>(

        events,

        events.b(CollectionEvent.DismissClicked::class.java)
          .a(states, BiFunction { _: CollectionEvent.DismissClicked, viewModel: CollectionBuyViewModel -> viewModel })
          .a(Predicate { viewModel: CollectionBuyViewModel -> viewModel.currency != null && viewModel.collection != null })
          .h { viewModel: CollectionBuyViewModel -> TransactionRequestMapper(viewModel).apply(viewModel.currency!!) }
          .a(orderManager.getCollectionBuyQuote()),

        events.b(CollectionEvent.Cleared::class.java)
          .a(states.a(Predicate { viewModel: CollectionBuyViewModel -> viewModel.collection != null }),
            BiFunction { _: CollectionEvent.Cleared, viewModel: CollectionBuyViewModel ->
              viewModel.collection!!.getCollectionKey()
            })
          .a(orderManager.clearCollectionBuy()),

        events.b(CollectionEvent.RetryClicked::class.java)
          .a(states, BiFunction { _: CollectionEvent.RetryClicked, viewModel: CollectionBuyViewModel ->
            UpdateRecurringOrderAction(
              id = viewModel.getCreatedRecurringOrder()!!.id,
              status = RecurringOrderStatus.ACTIVE,
              config = orderSettings
            )
          })
          .a(orderManager.updateRecurringOrder()),

        events.b(CollectionEvent.Loaded::class.java)
          .a(states, BiFunction { _: CollectionEvent.Loaded, viewModel: CollectionBuyViewModel -> viewModel })
          .a(Predicate { viewModel: CollectionBuyViewModel -> viewModel.collection != null })
          .h { viewModel: CollectionBuyViewModel -> viewModel.collection!!.getCollectionKey() }
          .a(orderManager.loadCollection()),

        events.b(CollectionEvent.BackClicked::class.java)
          .a(states.a(Predicate { viewModel: CollectionBuyViewModel -> viewModel.collection != null }),
            BiFunction { _: CollectionEvent.BackClicked, viewModel: CollectionBuyViewModel -> viewModel })
          .h { viewModel: CollectionBuyViewModel -> viewModel.collection!!.getCollectionKey() }
          .a(orderManager.cancelCollectionBuy()),

        events.b(CollectionEvent.Stopped::class.java)
          .a(states.a(Predicate { viewModel: CollectionBuyViewModel -> viewModel.collection != null }),
            BiFunction { _: CollectionEvent.Stopped, viewModel: CollectionBuyViewModel -> viewModel })
          .h { viewModel: CollectionBuyViewModel -> viewModel.collection!!.getCollectionKey() }
          .a(orderManager.stopCollectionBuy())

      )
    }
  }

  /**
   * Any event not listed here leaves the state unchanged.
   */
  override fun reducer() = BiFunction { previousState: CollectionBuyViewModel, event: Any ->

    when (event) {

      is CollectionEvent.CurrencyChanged -> {
        previousState.copy(
          currency = event.currency
        )
      }

      is CollectionEvent.TransactionsChanged -> {

        // A null order list becomes empty, so transactions is never null after this event.
        val transactions = event.orders ?: emptyList()
        previousState.copy(
          transactions = transactions
        )
      }

      is CollectionEvent.RatesChanged -> {
        previousState.copy(
          rates = event.rate
        )
      }

      is ShareLinkViewed -> {

        //Do not change value if receive link was already shown
        if (!previousState.showReceiveLink) {
          // Once showReceiveLink is true it stays true. Example: isViewed=false sets it to true,
          // and a later isViewed=true leaves it true.
          previousState.copy(
            showReceiveLink = !event.isViewed
          )

        } else {
          previousState
        }
      }

      is CollectionEvent.BankAccountsChanged -> {
        // An empty account list shows the payment method modal. Any non-empty list hides it.
        previousState.copy(
          bankAccounts = event.account,
            showPaymentMethodModal = event.account.isEmpty()
        )
      }

      is CollectionEvent.BalanceChanged -> {
        previousState.copy(
            balances = event.balances
        )
      }

        is CollectionEvent.Idle -> {
          // An absent collection maps to Idle, so it never clears a collection that was already
          // loaded.
          previousState
        }

        is CollectionEvent.DismissClicked -> {
            // The same event also re-requests a quote in eventMapper, but only when currency and
            // collection are both set.
            previousState.copy(
                    consented = false,
                    showPaymentMethodModal = false
            )
        }

        is BitcoinBonanzaEligibilityChanged -> {
          previousState.copy(
                  showBitcoinEligible = event.showBuy
          )
        }

      is CollectionEvent.CollectionChanged ->{
        previousState.copy(
                collection = event.collection
        )
      }

      else -> previousState
    }
  }

  /**
   * Both amount and the keypad string start from guidedExprienceAmount. Consent always starts
   * false.
   */
  protected fun createInitialState(): CollectionBuyViewModel {
    return CollectionBuyViewModel(
        consented = false,
        amount = guidedExprienceAmount,
        recurringEnabled = isRecurringEnabled,
        recurringFrequency = getRecurringSchedule(),
        isGuidedReview = isReviewPending,
        updateKeypadStringRepresentation = guidedExprienceAmount,
        isGuidedExperience = this.isGuidedExperience
    )
  }

  /**
   * Example: with isWeekdaySchedule on, Monday gives Weekly(1) and Thursday gives Weekly(4).
   * Friday through Sunday all give Weekly(0).
   */
  fun getRecurringSchedule(): RecurringFrequency {

    if (!isWeekdaySchedule) {
      return RecurringFrequency.NoFrequency()
    }

    // The weekday comes from the default time zone, so it is the day local to the device.
    val calendar = Calendar.getInstance()
    val day = calendar.get(Calendar.DAY_OF_WEEK)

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
   * Only the transaction of each item is kept. An empty list still emits TransactionsChanged with
   * no orders.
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
   * A present collection becomes CollectionChanged and an absent one becomes Idle, which the
   * reducer ignores.
   */
  object CollectionStateMapper : Function<Optional<InvestmentCollection>, UiEvent> {

    override fun apply(transaction: Optional<InvestmentCollection>): UiEvent {

      return if (transaction.isPresent()) {
        CollectionEvent.CollectionChanged(transaction.get())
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
   * Requires a pending review, at least one order id, and a non-blank keypad string before a quote
   * is requested.
   */
  class IsReadyPredicate(private val currencies: Flowable<CollectionEvent.CurrencyChanged>?) : Predicate<CollectionBuyViewModel> {

    override fun test(it: CollectionBuyViewModel): Boolean {
      val collection = it.collection

      // The local collection is read but not checked here. A state can pass with a null currency
      // or collection, which TransactionRequestMapper dereferences.
      return it.isReviewPending()
              && !it.getOrderIds().isEmpty()
              && currencies != null
                && !it.updateKeypadStringRepresentation.isBlank()
    }
  }

  /**
   * Precondition: vm.currency and vm.collection must both be set. A null in either throws from the
   * !! below.
   */
  class TransactionRequestMapper(val vm: CollectionBuyViewModel) : Function<Currency, GetCollectionBuyQuoteAction> {
    override fun apply(it: Currency): GetCollectionBuyQuoteAction {

      // The amount is the keypad string as typed, paired with the code of the streamed Currency
      // rather than vm.currency.
      val money = Money(
              value = vm.updateKeypadStringRepresentation,
              currency = it.getCode()
      )

      return GetCollectionBuyQuoteAction(
              amount = money,
              currency = vm.currency!!,
              collectionAmount = vm.collection!!.getAmount(),
              collectionKey = vm.collection!!.getCollectionKey()
      )
    }
  }

  /**
   * Drops absent values so the next step can call get() without a check.
   */
  object SuccessFilter : Predicate<Optional<Boolean>> {
    override fun test(it: Optional<Boolean>): Boolean {
      return it.isPresent()
    }
  }

  object RecurringBuyMapper : Function<Boolean, FeatureChanged> {

    override fun apply(featureOn: Boolean): FeatureChanged {

      return FeatureChanged(
              featureOn = featureOn
      )
    }
  }

  /**
   * The value is true only when the customer has no transactions and the preference is exactly
   * true. A null preference counts as false.
   */
  object BuyEnabledMapper : Function<Boolean, BitcoinBonanzaEligibilityChanged> {

    override fun apply(showBuy: Boolean): BitcoinBonanzaEligibilityChanged {

      return BitcoinBonanzaEligibilityChanged(
              showBuy = showBuy
      )
    }
  }

  object BuyStateMapper : Function<Boolean, ShareLinkViewed> {

    override fun apply(isViewed: Boolean): ShareLinkViewed {

      return ShareLinkViewed(
              isViewed = isViewed
      )
    }
  }

  /**
   * The flag goes through BuyStateMapper, and the reducer uses it to show the receive link only
   * when it has not been viewed.
   */
  object CustomerFlagMapper : Function<Customer, Boolean> {

    override fun apply(customer: Customer): Boolean {

      return customer.isFlagShareLinkViewed()
    }
  }

  object BankAccountsMapper : Function<List<BankAccount>, CollectionEvent.BankAccountsChanged> {

    override fun apply(banks: List<BankAccount>): CollectionEvent.BankAccountsChanged {

      return CollectionEvent.BankAccountsChanged(
          account = banks
      )
    }
  }

  /**
   * This predicate and the three that follow all return isReady(). The socket, polling and timeout
   * streams therefore switch on the same condition.
   */
  object IsSocketActivePredicate: Function<CollectionBuyViewModel, Boolean> {
    override fun apply(t: CollectionBuyViewModel): Boolean {
      return t.isReady()
    }
  }

  object IsNotLoadingPredicate: Function<CollectionBuyViewModel, Boolean> {
    override fun apply(t: CollectionBuyViewModel): Boolean {
      return t.isReady()
    }
  }

  object IsLoadingPredicate: Function<CollectionBuyViewModel, Boolean> {
    override fun apply(t: CollectionBuyViewModel): Boolean {
      return t.isReady()
    }
  }

  object IsPollingPredicate: Function<CollectionBuyViewModel, Boolean> {
    override fun apply(t: CollectionBuyViewModel): Boolean {
      return t.isReady()
    }
  }
}
