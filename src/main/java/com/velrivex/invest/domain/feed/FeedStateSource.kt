/*
 * Produces the feed's CardsState stream from stored currencies, stored collections and a fetched
 * card list, combined by CombineFunction. loadState builds one load, and state wraps it in a
 * transformer that restarts the load with isRefresh set each time an upstream item arrives.
 */
package com.velrivex.invest.domain.feed

import com.velrivex.invest.domain.collection.data.CollectionRepository
import com.velrivex.invest.domain.currency.source.CurrencyLocalStore
import com.velrivex.invest.domain.cards.api.CardsRepository
import com.velrivex.invest.domain.cards.state.CardsState
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer

class FeedStateSource(
    private val feedService: CardsRepository,
    private val currencyStore: CurrencyLocalStore,
    private val collectionStore: CollectionRepository) {

    /**
     * InProgress comes first; combineLatest emits only after all three sources have emitted, then
     * again whenever currencies or collections change to a different list.
     */
    fun loadState(isRefresh: Boolean = false): Flowable<CardsState> {
        return Flowable.combineLatest(
            currencyStore.streamCurrencies().distinctUntilChanged(),
            collectionStore.getAll().distinctUntilChanged(),
            feedService.fetch().toFlowable(),
            CombineFunction
        )
            .startWith(CardsState.InProgress(isRefresh))
    }

    /**
     * Every upstream item goes through flatMap to a load with isRefresh = true, so later loads report
     * refreshing rather than initial progress.
     */
    private val stateSource = FlowableTransformer<Any, CardsState> { flowable -> flowable.switchMap { loadState(isRefresh = true) } }

    val state get() = stateSource
}
