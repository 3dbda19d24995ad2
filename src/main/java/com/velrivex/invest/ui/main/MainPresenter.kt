/*
 * Builds the main screen's MainViewModel from many reactive sources. Domain streams are turned
 * into event objects by the small mapper singletons, and UI events go through eventMapper. There,
 * reload and bonanza taps are also sent into the preference manager's epics. MainReducer folds
 * each event that reaches it into a copied state. The starting state reads the bonanza flag once,
 * and no stream changes that field afterwards.
 */
package com.velrivex.invest.ui.main

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.actions.OrderManager
import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.banks.BankEpics
import com.velrivex.invest.domain.collections.CollectionRepository
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.customers.CustomerFeature
import com.velrivex.invest.domain.customers.CustomerManager
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.model.AppPreferencesRepository
import com.velrivex.invest.domain.model.BooleanPreference2
import com.velrivex.invest.domain.model.StarterCollectionDialogDismissedAction
import com.velrivex.invest.domain.model.api.PreferenceKeys
import com.velrivex.invest.domain.models.BankAccount
import com.velrivex.invest.domain.transactions.TransactionRepository
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction

class MainPresenter(
    private val sessionManager: SessionController,
    private val bankManager: BankEpics,
    private val preferenceManager: AppPreferencesRepository,
    private val transactionManager: TransactionRepository,
    private val currencyManager: CurrencyRepository,
    private val bonanzaEnabled: BooleanPreference2,
    private val collectionManager: CollectionRepository,
    private val orderManager: OrderManager,
    private val customerManager: CustomerManager
) : BasePresenter<MviView<MainViewModel>, MainViewModel>() {

    /**
     * Carries no data, so one shared instance stands for every reload request; MainReducer leaves
     * state unchanged when it receives it.
     */
    object ReloadEvent : UiEvent

    object BonanzaTappedEvent : UiEvent

    object BankAccountsMapper : io.reactivex.functions.Function<List<BankAccount>, MainPresenter
    .BankAccountsChanged> {
        override fun apply(t: List<BankAccount>) = MainPresenter.BankAccountsChanged(t)
    }

    object BuyTransactionsMapper : io.reactivex.functions.Function<Optional<Boolean>,
    MainPresenter
    .HasBuyTransactionsEvent> {
        // Passes the Optional's value straight through, which is why HasBuyTransactionsEvent holds
        // a nullable Boolean rather than forcing an unknown into false.
        override fun apply(t: Optional<Boolean>) = MainPresenter.HasBuyTransactionsEvent(t.value)
    }

    object BitcoinBonanzaMapper : io.reactivex.functions.Function<Boolean, MainPresenter
    .HasDismissedBitcoinBonanzaEvent> {
        override fun apply(t: Boolean) = MainPresenter.HasDismissedBitcoinBonanzaEvent(t)
    }

    object StarterCollectionMapper : io.reactivex.functions.Function<Boolean, MainPresenter
    .HasDismissedStarterCollectionEvent> {
        override fun apply(t: Boolean) = MainPresenter.HasDismissedStarterCollectionEvent(t)
    }

    object NewCoinsMapper : io.reactivex.functions.Function<List<Currency2>, MainPresenter
    .ShowNewCoinsEvent> {
        // Only emptiness matters: an empty unviewed-currency list gives false, and any non-empty
        // list, even with one coin, gives true.
        override fun apply(t: List<Currency2>) = MainPresenter.ShowNewCoinsEvent(t.isNotEmpty())
    }

    object SignedInMapper : io.reactivex.functions.Function<Boolean, MainPresenter.SignedInEvent>
    {
        override fun apply(t: Boolean) = MainPresenter.SignedInEvent(t)
    }

    object MainReducer : BiFunction<MainViewModel, Any, MainViewModel> {
        /**
         * Each event replaces exactly one field of a copy. For example,
         * SelectedPageChangedEvent(2) sets selectedPage to 2, which hides the bonanza, the starter
         * collection and the recurring popup, since all three require page 1. Any unmatched type
         * returns the same state.
         */
        override fun apply(s: MainViewModel, event: Any) = when (event) {
            is SignedInEvent -> s.copy(fullySignedIn = event.signedIn)
            is BankAccountsChanged -> s.copy(bankAccounts = event.bankAccounts)
            is HasDismissedStarterCollectionEvent -> s.copy(hasDismissedStarterCollection = event
                .hasDismissedStarterCollection)
            is HasDismissedBitcoinBonanzaEvent -> s.copy(hasDismissedBitcoinBonanza = event
                .hasDismissed)
            is HasBuyTransactionsEvent -> s.copy(hasBuyTransactions = event.hasBuyTransactions)
            is SelectedPageChangedEvent -> s.copy(selectedPage = event.page)
            is ShowNewCoinsEvent -> s.copy(showMeetTheNewCoins = event.showMeetTheNewCoins)
            is RecurringPromoEnabledEvent -> s.copy(isRecurringPromoEnabled = event.isEnabled)
            is HasRecurringOrdersEvent -> s.copy(hasRecurringOrders = event.hasRecurringOrders)
            else -> s
        }
    }

    /**
     * The constructor properties are already assigned when this block runs, so bindStates can use
     * every manager and the bonanza preference.
     */
    init {
        bindStates()
    }

    override fun initialState(): MainViewModel = createInitialState()

    /**
     * The bonanza value is sampled only here; MainReducer has no case for bonanzaEnabled, so later
     * preference changes do not reach the state.
     */
    protected fun createInitialState(): MainViewModel = MainViewModel(
        bonanzaEnabled = bonanzaEnabled.getValue()
    )

    override fun externalEvents(): Flowable<Any> {
        // Only some sources use distinctUntilChanged. Signed-in status, statement availability and
        // recurring-order presence can repeat equal values, and the reducer then produces equal
        // copies. Under mergeArray, an error from any one source ends the whole merged stream.
        return Flowable.mergeArray(
            sessionManager.streamSignedIn().map(SignedInMapper),
            bankManager.bankAccounts().distinctUntilChanged().map(BankAccountsMapper),
            preferenceManager.streamStarterCollectionDismissed().distinctUntilChanged().map
                (StarterCollectionMapper),
            preferenceManager.streamStarterCollectionDismissedValue().distinctUntilChanged().map
                (BitcoinBonanzaMapper),
            transactionManager.streamStatementsAvailable().map(BuyTransactionsMapper),
            currencyManager.streamUnviewedCurrencies().distinctUntilChanged().map(NewCoinsMapper),
            customerManager.streamFeatureEnabled(CustomerFeature.RECURRING_BUY).distinctUntilChanged()
                .map { RecurringPromoEnabledEvent(it) },
            orderManager.streamRecurringOrdersPresent().map { HasRecurringOrdersEvent(it.value) }
        )

    }

    // Reload and bonanza taps are turned into preference actions; every event is also passed on unchanged.
    override fun eventMapper() = FlowableTransformer<Any, Any> { events ->
        events.publish {
            // Within publish, the event stream is subscribed to once and shared by all three
            // branches. The bare branch forwards every event unchanged, so the reducer still
            // receives taps and page changes alongside the epics' outputs.
            Flowable.merge(
                it.ofType(ReloadEvent::class.java).map(ReloadMapper).compose(preferenceManager.starterCollectionEpic),
                it.ofType(BonanzaTappedEvent::class.java).map(BonanzaMapper).compose
                (preferenceManager.starterCollectionDismissEpic),
                it
            )
        }
    }

    /**
     * Returns the shared stateless reducer object, so every state update goes through the same
     * when-branches.
     */
    override fun reducer(): BiFunction<MainViewModel, Any, MainViewModel> = MainPresenter
            .MainReducer

    /**
     * The tap carries no data; every tap maps to the PreferenceKeys action.
     */
    object BonanzaMapper : io.reactivex.functions.Function<BonanzaTappedEvent, PreferenceKeys> {
        /**
         * The incoming tap is ignored, and the PreferenceKeys object itself is returned as the
         * value fed to the dismiss epic.
         */
        override fun apply(t: MainPresenter.BonanzaTappedEvent) = PreferenceKeys
    }

    object ReloadMapper : io.reactivex.functions.Function<ReloadEvent,
            StarterCollectionDialogDismissedAction> {
        /**
         * Each reload becomes the same singleton action, which the merge in eventMapper sends into
         * starterCollectionEpic.
         */
        override fun apply(t: ReloadEvent) = StarterCollectionDialogDismissedAction

    }

    data class BankAccountsChanged(val bankAccounts: List<BankAccount>) : UiEvent
    /**
     * Nothing in externalEvents produces this event, so it can only arrive with the view's own
     * events. Page 1 is the index that the view model's visibility checks compare against.
     */
    data class SelectedPageChangedEvent(val page: Int) : UiEvent
    data class SignedInEvent(val signedIn: Boolean) : UiEvent
    data class HasDismissedStarterCollectionEvent(val hasDismissedStarterCollection: Boolean) :
        UiEvent

    data class ShowNewCoinsEvent(val showMeetTheNewCoins: Boolean) : UiEvent
    data class HasDismissedBitcoinBonanzaEvent(val hasDismissed: Boolean) : UiEvent
    /**
     * Null here means the statement stream gave no value, and it leaves the view model checks that
     * test for true or false both unmet.
     */
    data class HasBuyTransactionsEvent(val hasBuyTransactions: Boolean?) : UiEvent
    data class RecurringPromoEnabledEvent(val isEnabled: Boolean) : UiEvent
    /**
     * Null means the recurring-order Optional was empty, so isRecurringPromoAvailable, which needs
     * false, stays false.
     */
    data class HasRecurringOrdersEvent(val hasRecurringOrders: Boolean?) : UiEvent
}
