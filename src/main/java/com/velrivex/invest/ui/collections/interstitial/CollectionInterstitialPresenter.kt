/*
 * Builds the collection interstitial screen state by turning five data streams into typed events
 * and folding each event into an immutable view model. The collection id comes either straight
 * from collectionId or, when a starter key is given, from the first value of that starter
 * collection. That id then drives a live collection stream, while bank, balance, session and
 * currency streams run alongside it.
 */
package com.velrivex.invest.ui.collections.interstitial

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.balance.BalanceStreams
import com.velrivex.invest.domain.banks.BankEpics
import com.velrivex.invest.domain.collections.CollectionRepository
import com.velrivex.invest.domain.collections.InvestmentCollection
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.models.Balance
import com.velrivex.invest.domain.models.BankAccount
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

/**
 * Either starterCollectionKey must be non-blank or collectionId must be non-null, otherwise
 * externalEvents throws on the non-null assertion.
 */
class CollectionInterstitialPresenter(
        private val collectionId: String?,
        private val starterCollectionKey: String?,
        private val collectionManager: CollectionRepository,
        private val bankManager: BankEpics,
        private val balanceManager: BalanceStreams,
        private val sessionManager: SessionController,
        private val currencyManager: CurrencyRepository)
    : BasePresenter<MviView<CollectionInterstitialViewModel>, CollectionInterstitialViewModel>() {

    /**
     * Kotlin runs this init after the constructor properties are assigned, so whatever bindStates
     * reaches already sees collectionId and the repositories.
     */
    init {
        bindStates()
    }

    override fun initialState() = CollectionInterstitialViewModel()

    override fun externalEvents(): Flowable<Any> {
        // A non-blank starter key takes precedence, and collectionId is then ignored.
        val collectionNameStream = when (starterCollectionKey.isNullOrBlank()) {
            true -> Flowable.just(collectionId!!)
            // take(1) means only the first starter collection value picks the id; later updates to
            // it never change which collection the screen follows.
            false -> collectionManager.streamCollection(starterCollectionKey!!)
                    .take(1)
                    .map(CollectionNameMapper)
        }

        // Events from all sources interleave in arrival order. The bank list is reduced to a
        // Boolean before distinctUntilChanged, so going from one account to two emits nothing new,
        // while the session stream is not deduplicated and passes on every value.
        return Flowable.mergeArray<Any>(
                collectionNameStream.switchMap {
                    collectionManager.streamAndFetchCollection(it)
                            .distinctUntilChanged()
                            .map(CollectionChangedMapper) },

                (bankManager.bankAccounts())
                        .onBackpressureLatest()
                        .map(BankAccountsMapper)
                        .distinctUntilChanged()
                        .map(HasBankAccountEventMapper),

                (balanceManager)
                        .streamBaseBalance()
                        .distinctUntilChanged()
                        .map(BalanceEventMapper),

                (sessionManager)
                        .streamSignedIn()
                        .map(SessionChangedEventMapper),

                (currencyManager)
                        .streamCurrencyOrUsd()
                        .distinctUntilChanged()
                        .map(AppCurrencyEventMapper))
    }

    /**
     * Events need no preprocessing, so the identity transformer returns the merged stream
     * unchanged.
     */
    override fun eventMapper(): FlowableTransformer<Any, Any> {
        return PassThroughTransformer
    }

    override fun reducer(): BiFunction<CollectionInterstitialViewModel, Any, CollectionInterstitialViewModel> {
        return CollectionInterstitialReducer
    }

    /**
     * NoCollectionEvent is a singleton because it carries no data.
     */
    class HasBankAccountEvent(val hasBankAccount: Boolean): UiEvent
    data class BalanceChangedEvent(val balance: Balance): UiEvent
    data class SessionChanged(val isFullySignedIn: Boolean) : UiEvent
    data class CollectionChanged(val collection: InvestmentCollection) : UiEvent
    data class AppCurrencyChanged(val currency: Currency2): UiEvent
    object NoCollectionEvent : UiEvent

    private object PassThroughTransformer : FlowableTransformer<Any, Any> {
        override fun apply(it: Flowable<Any>): Publisher<Any> {
            return it
        }
    }

    private object CollectionInterstitialReducer :
            BiFunction<CollectionInterstitialViewModel, Any, CollectionInterstitialViewModel> {

        override fun apply(state: CollectionInterstitialViewModel,
                           event: Any): CollectionInterstitialViewModel {
            // Each recognised event replaces exactly one field through copy; for example
            // SessionChanged(true) on a state with isLoggedIn false yields the same state with
            // only isLoggedIn set to true. redirectAfterLogin is only ever set to true here.
            when (event) {
                is CollectionChanged -> return state.copy(collection = event.collection)
                is NoCollectionEvent -> return state.copy(collectionNotFound = true)
                is HasBankAccountEvent -> return state.copy(hasBankAccount = event.hasBankAccount)
                is BalanceChangedEvent -> return state.copy(balance = event.balance)
                is SessionChanged -> return state.copy(isLoggedIn = event.isFullySignedIn)
                is CollectionInterstitialActivity.OnBackFromSignIn -> return state.copy(redirectAfterLogin = true)
                is AppCurrencyChanged -> return state.copy(appCurrency = event.currency)
            }
            // Any other event leaves the state as it was.
            return state
        }
    }

    private object CollectionNameMapper:
            Function<Optional<InvestmentCollection>, String> {
        override fun apply(it: Optional<InvestmentCollection>): String {
            // An empty Optional yields an empty string rather than null, keeping the element type
            // a non-null String.
            return it.value?.collectionId ?: ""
        }
    }

    private object SessionChangedEventMapper:
            Function<Boolean, SessionChanged> {
        override fun apply(it: Boolean): SessionChanged {
            return SessionChanged(it)
        }
    }

    private object BalanceEventMapper : Function<Balance, BalanceChangedEvent> {
        override fun apply(it: Balance): BalanceChangedEvent {
            return BalanceChangedEvent(it)
        }
    }

    /**
     * Only emptiness matters: any non-empty list counts as having a bank account.
     */
    private object BankAccountsMapper : Function<List<BankAccount>, Boolean> {
        override fun apply(it: List<BankAccount>): Boolean {
            return it.isNotEmpty()
        }
    }

    private object HasBankAccountEventMapper : Function<Boolean, HasBankAccountEvent> {
        override fun apply(it: Boolean): HasBankAccountEvent {
            return HasBankAccountEvent(it)
        }
    }

    private object CollectionChangedMapper :
            Function<Optional<InvestmentCollection>, UiEvent> {
        override fun apply(it: Optional<InvestmentCollection>): UiEvent {
            // orThrow is read only after isPresent confirms a value; an absent collection becomes
            // NoCollectionEvent, which the reducer records as collectionNotFound.
            if (it.isPresent) {
                return CollectionChanged(it.orThrow)
            } else {
                return NoCollectionEvent
            }
        }
    }

    private object AppCurrencyEventMapper : Function<Currency2, AppCurrencyChanged> {
        override fun apply(it: Currency2): AppCurrencyChanged {
            return AppCurrencyChanged(it)
        }
    }
}
