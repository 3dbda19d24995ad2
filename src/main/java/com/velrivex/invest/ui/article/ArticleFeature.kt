/*
 * Drives an article screen as a reactive state machine: session status and article load results
 * arrive as external events and are merged with user events. eventMapper turns click intents into
 * requests built from the latest state's navigation ids, and turns code-change events into
 * currency or collection streams, keeping only the newest. ArticleReducer folds the resulting
 * events into an immutable ArticleViewModel that starts with every field null. The wiring relies
 * on the shared states stream inherited from BasePresenter.
 */
package com.velrivex.invest.ui.article

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.collections.CollectionRepository
import com.velrivex.invest.domain.collections.InvestmentCollection
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.sessions.ArticleRepository
import com.velrivex.invest.domain.sessions.model.ArticleResult
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

class ArticleFeature(private val articleId: String,
                     private val sessionManager: SessionController,
                     private val articleManager: ArticleRepository,
                     private val currencyManager: CurrencyRepository,
                     private val collectionManager: CollectionRepository) : BasePresenter<MviView<ArticleViewModel>, ArticleViewModel>() {

    init {
        // Runs after the constructor properties are assigned, so any overrides that bindStates
        // calls can already read articleId and the repositories.
        bindStates()
    }

    override fun initialState(): ArticleViewModel = createInitialState()

    override fun externalEvents(): Flowable<Any> {
        // Wrapping the Boolean in FullySignedInEvent lets the reducer tell it apart from other
        // values in the untyped event stream.
        val sessionFlowable = sessionManager.streamSignedIn().map(FullySignedInMapper)
        val articleFlowable = articleManager.loadArticle(articleId)

        // Merge interleaves both sources as they emit; the article stream yields ArticleResult
        // values that the reducer matches directly.
        return Flowable.merge(sessionFlowable, articleFlowable)
    }

    override fun eventMapper(): FlowableTransformer<Any, Any> {
        return FlowableTransformer {
            // withLatestFrom pairs each click with the most recent state that passed the filter,
            // and drops clicks made before any such state exists; if the newest state lacks a
            // previous id, an older state's id is used. The resulting id string goes to
            // articleTransformer.
            events ->
            val changeArticleOnCurrencyClicked = events
                    .ofType(ArticleIntent.CurrencyClickedIntent::class.java)
                    .withLatestFrom(states.filter(CurrencyCodePresentPredicate), CurrencyCodeSelector)
                    .compose(articleManager.articleTransformer)

            // Same pairing as above, but keyed on the next navigation id.
            val changeArticleOnCollectionClicked = events
                    .ofType(ArticleIntent.CollectionClickedIntent::class.java)
                    .withLatestFrom(states.filter(CollectionKeyPresentPredicate), CollectionKeySelector)
                    .compose(articleManager.articleTransformer)

            val changeCurrencyOnChanged = events
                    .ofType(CurrencyClickedCodeChangedEvent::class.java)
                    .compose {
                        // switchMap drops the earlier currency stream on each code change, so only
                        // the latest code's emissions reach the reducer.
                        it.switchMap {
                            currencyManager
                                    .streamCurrency(it.code)
                                    .map(CurrencyChangedMapper)
                        }
                    }

            // As with currency, switchMap keeps only the newest key's stream; an Optional whose
            // value is null becomes a change event with a null collection.
            val changeCollectionOnChanged = events
                    .ofType(CollectionClickedCodeChangedEvent::class.java)
                    .compose {
                        it.switchMap {
                            collectionManager
                                    .streamCollection(it.key)
                                    .map(CollectionChangedMapper)
                        }
                    }

            // The raw events are merged back in, so events such as ResetEvent and the code-change
            // events also reach the reducer alongside the derived ones.
            Flowable.mergeArray(events,
                    changeArticleOnCurrencyClicked, changeArticleOnCollectionClicked,
                    changeCurrencyOnChanged, changeCollectionOnChanged)
        }
    }

    override fun reducer(): BiFunction<ArticleViewModel, Any, ArticleViewModel> {
        return ArticleReducer
    }

    private object ArticleReducer : BiFunction<ArticleViewModel, Any, ArticleViewModel> {
        override fun apply(state: ArticleViewModel, event: Any): ArticleViewModel {
            // Currency and collection are exclusive: setting one clears the other. InProgress
            // keeps the current article while clearing the error, whereas Failed clears the
            // article and stores the failure itself. Unknown events return the state unchanged.
            return when(event) {
                is FullySignedInEvent -> state.copy(isLoggedIn = event.isFullySignedIn)
                is ArticleResult.InProgress -> state.copy(
                        isLoading = true,
                        error = null)
                is ArticleResult.Found -> state.copy(
                        isLoading = false,
                        error = null,
                        article = event.article)
                is ArticleResult.Failed -> state.copy(
                        isLoading = false,
                        error = event,
                        article = null)
                is CurrencyClickedChangedEvent ->
                    state.copy(
                            currency = event.currency,
                            collection = null)

                is CollectionClickedChangedEvent ->
                    state.copy(
                            currency = null,
                            collection = event.collection)
                is ResetEvent ->
                    state.copy(
                            currency = null,
                            collection = null)
                is CollectionClickedCodeChangedEvent -> {
                    // Clears the shown collection as soon as a new key is chosen, before its
                    // stream emits the new one.
                    state.copy(
                            collection = null)
                }
                else -> state
            }
        }
    }

    // Each predicate only lets a state through when its selector can read the navigation id.
    private object CurrencyCodePresentPredicate : Predicate<ArticleViewModel> {
        override fun test(t: ArticleViewModel): Boolean {
            // The currency-click path is gated on the previous navigation id.
            return t.article?.navigation?.previous?.id != null
        }
    }

    private object CurrencyCodeSelector : BiFunction<ArticleIntent.CurrencyClickedIntent, ArticleViewModel, String> {
        override fun apply(t1: ArticleIntent.CurrencyClickedIntent, t2: ArticleViewModel): String {
            // The !! holds because this state already passed CurrencyCodePresentPredicate, which
            // checks this same path.
            return t2.article?.navigation?.previous?.id!!
        }
    }

    private object CollectionKeyPresentPredicate : Predicate<ArticleViewModel> {
        override fun test(t: ArticleViewModel): Boolean {
            return t.article?.navigation?.next?.id != null
        }
    }

    private object CollectionKeySelector : BiFunction<ArticleIntent.CollectionClickedIntent, ArticleViewModel, String> {
        override fun apply(t1: ArticleIntent.CollectionClickedIntent, t2: ArticleViewModel): String {
            return t2.article?.navigation?.next?.id!!
        }
    }

    private object FullySignedInMapper : Function<Boolean, FullySignedInEvent> {
        override fun apply(t: Boolean): FullySignedInEvent = FullySignedInEvent(t)
    }

    private object CurrencyChangedMapper : Function<Currency2, CurrencyClickedChangedEvent> {
        override fun apply(t: Currency2): CurrencyClickedChangedEvent = CurrencyClickedChangedEvent(t)
    }

    private object CollectionChangedMapper : Function<Optional<InvestmentCollection>, CollectionClickedChangedEvent> {
        /**
         * t.value can be null, which the reducer stores as a null collection.
         */
        override fun apply(t: Optional<InvestmentCollection>): CollectionClickedChangedEvent = CollectionClickedChangedEvent(t.value)
    }

    data class FullySignedInEvent(val isFullySignedIn: Boolean)

    data class CurrencyClickedCodeChangedEvent(val code: String) : UiEvent

    data class CollectionClickedCodeChangedEvent(val key: String) : UiEvent

    data class CurrencyClickedChangedEvent(val currency: Currency2) : UiEvent

    data class CollectionClickedChangedEvent(val collection: InvestmentCollection?) : UiEvent

    /**
     * In the reducer, ResetEvent clears both currency and collection.
     */
    object ResetEvent : UiEvent

    /**
     * Every field starts null, so isLoggedIn and isLoading stay null until the first session or
     * article event.
     */
    protected fun createInitialState(): ArticleViewModel {
        return ArticleViewModel()
    }
}
