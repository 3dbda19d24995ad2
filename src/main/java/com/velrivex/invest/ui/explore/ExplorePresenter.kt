/*
 * Keeps the explore feed screen's state. Sign-in changes and feed card states from the session and
 * feed sources are merged with refresh requests from the view, and the reducer folds them into an
 * ExploreViewModel. Refresh events are passed through the feed source's state transformer, so the
 * card states it produces reach the reducer next to the original events.
 */
package com.velrivex.invest.ui.explore

import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.feed.FeedStateSource
import com.velrivex.invest.domain.cards.state.CardsState
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction

class ExplorePresenter(
        private val sessionManager: SessionController,
        val feedManager: FeedStateSource
) : BasePresenter<MviView<ExploreViewModel>, ExploreViewModel>() {

    init {
        bindStates()
    }

    override fun initialState(): ExploreViewModel = createInitialState()

    override fun externalEvents(): Flowable<Any> {
        val signedIn = sessionManager.streamSignedIn().map { SignedInEvent(it) }
        // Widened to Any so it can be merged with the SignedInEvent stream.
        val feed = feedManager.loadState().map { it as Any }
        return Flowable.merge(signedIn, feed)
    }

    override fun eventMapper(): FlowableTransformer<Any, Any> = object : FlowableTransformer<Any, Any> {
        override fun apply(actions: Flowable<Any>): Flowable<Any> =
                actions.publish {
                    Flowable.merge(
                            it.ofType(RefreshEvent::class.java)
                                    .compose(feedManager.state),
                            it
                    )
                }
    }

    /**
     * InProgress keeps the current cards, so the list stays visible during a refresh. Error clears
     * them. RefreshEvent and any other type fall to else and leave the state unchanged.
     */
    override fun reducer() = BiFunction<ExploreViewModel, Any, ExploreViewModel> { state, event -> when (event) {
        is SignedInEvent -> state.copy(isSignedIn = event.signedIn)
        is CardsState.Success -> state.copy(isLoading = false,
                cards = event.cards,
                fetchError = null,
                isRefreshing = false)
        is CardsState.InProgress -> state.copy(isLoading = true,
                fetchError = null,
                isRefreshing = event.isRefresh)
        is CardsState.Error -> state.copy(isLoading = false,
                cards = null,
                fetchError = event,
                isRefreshing = false)
        else -> state
    }}

    data class SignedInEvent(val signedIn: Boolean) : UiEvent
    object RefreshEvent : UiEvent

    protected fun createInitialState(): ExploreViewModel {
        return ExploreViewModel()
    }

}
