/*
 * Builds the market list shown to the user and saves the user's edits to it. getMarkets joins
 * stored collections, currencies, rates, market preferences and the chosen display currency into
 * one ordered list, collection items first and coin items after, and rebuilds it whenever any
 * source emits. getVisibleMarkets turns the first such list into editable items wrapped in load
 * states, and marketsTransformer reaches it after overwriting the stored preferences.
 * saveTransformer renumbers an edited snapshot, reports show, hide and move analytics against the
 * stored preferences, saves, and signals a refresh.
 */
package com.velrivex.invest.domain.markets

import com.velrivex.invest.domain.PortfolioUtils
import com.velrivex.invest.domain.analytics.AnalyticsManager
import com.velrivex.invest.domain.analytics.MarketsEditedEvent
import com.velrivex.invest.domain.chart.ChartRange
import com.velrivex.invest.domain.collections.InvestmentCollection
import com.velrivex.invest.domain.collection.data.CollectionRepository
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.currency.source.CurrencyLocalStore
import com.velrivex.invest.domain.market.item.EditableCoinMarketItem
import com.velrivex.invest.domain.market.item.EditableCollectionMarketItem
import com.velrivex.invest.domain.market.item.EditableMarketItem
import com.velrivex.invest.domain.market.item.MarketCoinItem
import com.velrivex.invest.domain.market.item.MarketCollectionItem
import com.velrivex.invest.domain.market.item.MarketItem
import com.velrivex.invest.domain.market.item.MoveTrack
import com.velrivex.invest.domain.market.action.MarketsLoadState as MarketsDataResult
import com.velrivex.invest.domain.market.action.MarketsSnapshot
import com.velrivex.invest.domain.market.action.ResetMarketsPreferencesAction
import com.velrivex.invest.domain.market.action.MarketsAction as SaveMarketPreferenceResult
import com.velrivex.invest.domain.model.AppPreferencesRepository
import com.velrivex.invest.domain.model.MarketsPreference
import com.velrivex.invest.domain.model.api.PreferenceStore
import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.rates.source.RateStore

import timber.log.Timber

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.Function

import java.util.concurrent.Callable

import kotlin.comparisons.compareValues

/**
 * Holds no mutable state of its own; every result is derived from the injected stores on each
 * subscription.
 */
class MarketsInteractor(
    private val currencyStore: CurrencyLocalStore,
    private val rateStore: RateStore,
    private val preferenceStore: PreferenceStore,
    private val analyticsManager: AnalyticsManager,
    private val collectionStore: CollectionRepository,
    private val preferenceManager: AppPreferencesRepository,
    private val currencyManager: CurrencyRepository
) {

    /**
     * Turns each edited snapshot into a stream that starts with Load, then emits Refresh once
     * analytics are tracked and the renumbered preferences are saved. Because of switchMap, a
     * newer snapshot cancels the save still running for an older one. onErrorReturn sits on the
     * outer stream, so any failure is replaced by a single Reset and the stream then completes,
     * ignoring later snapshots.
     */
    val saveTransformer = FlowableTransformer<MarketsSnapshot, SaveMarketPreferenceResult> {
        it.map(MarketsDataMapper).switchMap { (preferences, history) ->
            Completable.fromCallable(Callable {
                // Stored preferences are read before saving so the edit can be compared with the
                // state it replaces.
                val prevPreferences = preferenceStore.getEntities()
                preferences.forEach { (code, _, isShown) ->
                    val prevItem = prevPreferences.firstOrNull { it.code == code }
                    // Only codes that already had a stored preference and whose visibility flipped
                    // are reported; codes with no stored preference produce no show or hide event.
                    if (prevItem != null && isShown != prevItem.isVisible) {
                        val trackType = if (isShown) "show" else "hide"
                        Timber.i("Track MarketsEditedEvent: $trackType $code")
                        analyticsManager.track(MarketsEditedEvent(trackType, code))
                    }
                }
                // Moves with zero change were already dropped by MarketsDataMapper; a remaining
                // move is reported only when the code's new index differs from its stored
                // position, so dragging an item away and back to the same place yields nothing.
                history.forEach { (code, change) ->
                    val prevPosition = preferences.firstOrNull { it.code == code }?.position
                    val position = prevPreferences.firstOrNull { it.code == code }?.position
                    if (prevPosition != position) {
                        // The sign of the change selects the label: for example a change of -2
                        // reports moved down and +1 reports moved up.
                        when {
                            change < 0 -> {
                                Timber.i("Track MarketsEditedEvent: moved down $code")
                                analyticsManager.track(MarketsEditedEvent("moved down", code))
                            }
                            change > 0 -> {
                                Timber.i("Track MarketsEditedEvent: moved up $code")
                                analyticsManager.track(MarketsEditedEvent("moved up", code))
                            }
                        }
                    }
                }
            }).andThen(preferenceStore.saveEntities(preferences))
                .andThen(Flowable.just<SaveMarketPreferenceResult>(SaveMarketPreferenceResult.Refresh))
        }.onErrorReturn(SaveErrorMapper).startWith(SaveMarketPreferenceResult.Load)
    }

    /**
     * For each reset action, overwrites the stored preferences with the action's list and then
     * streams the editable market state; switchMap drops the pending load of an earlier action.
     */
    val marketsTransformer =
        FlowableTransformer<ResetMarketsPreferencesAction, MarketsDataResult> {
            it.switchMap {
                preferenceStore.replaceEntities(it.list)
                    .andThen(getVisibleMarkets())
            }
        }

    /**
     * Passes includeInvisible as true so hidden coins stay in the editable list, and
     * includeCollections as false so collections are replaced by an empty list. take(1) ends the
     * stream after the first combined list, so later source changes do not reach the editor;
     * Loading comes first and any error becomes Error.
     */
    fun getVisibleMarkets(): Flowable<MarketsDataResult> =
        getMarkets(includeInvisible = true, includeCollections = false)
            .map(MarketItemsMapper)
            .take(1)
            .map(SuccessResultMapper)
            .startWith(MarketsDataResult.Loading)
            .onErrorReturn(ErrorResultMapper)


    /**
     * combineLatest emits nothing until all five sources have emitted, then emits a fresh list
     * whenever any of them emits again. range, when given, enables change and percent figures;
     * without it both stay null.
     */
    fun getMarkets(
        range: ChartRange? = null,
        includeInvisible: Boolean = false,
        includeCollections: Boolean = true
    ): Flowable<List<MarketItem>> = Flowable.combineLatest(
        collectionStore.getAll().map(
            VisibleCollectionsFilter(includeCollections)::filterVisible
        ).distinctUntilChanged(),
        currencyStore.streamCurrencies(),
        rateStore.getStoredRates(),
        preferenceStore.loadEntities(),
        currencyManager.streamCurrencyOrUsd().distinctUntilChanged()
    ){
        // If the chosen currency code is not among the known currencies, the whole result is an
        // empty list.
        collections, currencies, rates, preferences, currency ->
        currencies.firstOrNull { it.code == currency.code }?.let { localCurrency ->
            val collectionsPref = collections.mapNotNull { col ->
                preferences.firstOrNull { it.code == col.collectionKey }
                    ?: MarketsPreference.Factory.create(col.collectionKey)
            }
            // Each collection is paired with its stored preference or a default made from its key,
            // and hidden ones are dropped unless includeInvisible is set. The comparator then puts
            // the market-cap collection first, followed by collections that are new and have a
            // short key, then collections holding any allocation with a short currency code, each
            // group ordered by display name, and the rest by name last.
            val collectionItems = collections.zip(collectionsPref).mapNotNull { (collection, preferences) ->
                if (!preferences.isVisible && !includeInvisible) {
                    null
                } else {
                    MarketCollectionItem(collection.withCurrencies(currencies), preferences)
                }
            }
                .sortedWith(Comparator { f1, f2 ->
                    when {
                        ("market-cap" == f1.collection.collectionKey) -> -1
                        ("market-cap" == f2.collection.collectionKey) -> 1

                        isVisibleCollection(f1.collection) && isVisibleCollection(f2.collection) ->
                            f1.collection.displayName.compareTo(f2.collection.displayName)
                        isVisibleCollection(f1.collection) -> -1
                        isVisibleCollection(f2.collection) -> 1

                        hasVisibleItem(f1.collection) && hasVisibleItem(f2.collection) ->
                            f1.collection.displayName.compareTo(f2.collection.displayName)
                        hasVisibleItem(f1.collection) -> -1
                        hasVisibleItem(f2.collection) -> 1

                        else -> f1.collection.displayName.compareTo(f2.collection.displayName)
                    }
                })

            // Rates whose currency is unknown are dropped, and a currency without a stored
            // preference gets a default one from the factory.
            val currenciesWithRates = rates.mapNotNull { rate ->
                currencies.firstOrNull { it.code == rate.currency }?.let { fromCurrency ->
                    val pref = preferences.firstOrNull { it.code == rate.currency }
                        ?: MarketsPreference.Factory.create(rate.currency)

                    if (pref.isVisible || includeInvisible) {
                        val oldRate = if (range == null) {
                            null
                        } else {
                            rate.getPriceForRange(range)
                        }

                        // Example: with a price of 110 and a range price of 100, change is 10 in
                        // the rate's price currency and percent is 10 divided by 100 through
                        // safeDivide.
                        val change = if (oldRate == null) {
                            null
                        } else {
                            Money(
                                rate.price.amount.subtract(oldRate),
                                rate.price.currency
                            )
                        }
                        val percent = if (oldRate == null) {
                            null
                        } else {
                            PortfolioUtils.safeDivide(
                                rate.price.amount.subtract(oldRate),
                                oldRate
                            )
                        }
                        MarketCoinItem(
                            rate = rate,
                            currency = fromCurrency,
                            change = change,
                            percentChange = percent,
                            equivalentCurrency = localCurrency,
                            marketPref = pref
                        )
                    } else {
                        null
                    }
                }
            }
            // Coins the user has positioned keep their saved order by ascending position; all
            // others follow, sorted by market cap. union then joins collections, positioned coins
            // and the rest into a set, keeping this order and collapsing equal items.
            val positioned = currenciesWithRates.filter { it.marketPref.isPositioned }
                .sortedWith(MarketRankComparator())
            val other = currenciesWithRates.filter { !it.marketPref.isPositioned }
                .sortedWith(MarketVolumeComparator())
            (collectionItems.union<MarketItem>(positioned.union(other)).toList())
        } ?: listOf()
    }





    object MarketsDataMapper : Function<MarketsSnapshot, Pair<List<MarketsPreference>, List<MoveTrack>>> {
        override fun apply(it: MarketsSnapshot): Pair<List<MarketsPreference>, List<MoveTrack>> {
            // Each preference takes its list index as position, so a list A, B, C stores positions
            // 0, 1 and 2 regardless of earlier values.
            val updatedPreferences = it.list.mapIndexed { index, preference ->
                preference.copy(position = index)
            }

            // Zero-change moves carry no direction and are filtered out before tracking.
            return updatedPreferences to it.moveHistory.filter { it.change != 0 }
        }
    }



    object SaveErrorMapper : Function<Throwable, SaveMarketPreferenceResult> {
        override fun apply(it: Throwable): SaveMarketPreferenceResult {
            // The error itself is discarded; every failure maps to the same Reset result.
            return SaveMarketPreferenceResult.Reset
        }
    }

    object MarketItemsMapper : Function<List<MarketItem>, List<EditableMarketItem>> {
        /**
         * Coin items keep only their currency and preference, collection items their collection
         * and preference; rate and change data are left out of the editable form.
         */
        override fun apply(it: List<MarketItem>) = it.map {
            when(it) {
                is MarketCoinItem -> EditableCoinMarketItem(
                    currency = it.currency,
                    marketsPreference = it.marketPref
                )
                is MarketCollectionItem -> EditableCollectionMarketItem(
                    collection = it.collection,
                    marketsPreference = it.marketPref
                )
            }
        }
    }

    object SuccessResultMapper : Function<List<EditableMarketItem>, MarketsDataResult> {
        override fun apply(it: List<EditableMarketItem>) = MarketsDataResult.Success(it)
    }

    object ErrorResultMapper : Function<Throwable, MarketsDataResult> {
        /**
         * The throwable is discarded, so every failure maps to the same Error state.
         */
        override fun apply(it: Throwable) = MarketsDataResult.Error
    }

    class MarketRankComparator : Comparator<MarketCoinItem> {
        override fun compare(p0: MarketCoinItem, p1: MarketCoinItem): Int {
            // Lower positions sort first.
            return compareValues(p0.marketPref.position, p1.marketPref.position)
        }
    }

    class MarketVolumeComparator : Comparator<MarketCoinItem> {
        /**
         * Arguments are swapped so larger market caps come first; since compareValues ranks null
         * below any value, coins without a market cap end up last.
         */
        override fun compare(p0: MarketCoinItem, p1: MarketCoinItem): Int {
            // use inverse order
            return compareValues(p1.rate.marketCap?.amount, p0.rate.marketCap?.amount)
        }
    }

    class VisibleCollectionsFilter constructor(val show: Boolean) {
        fun filterVisible(collections: List<InvestmentCollection>): List<InvestmentCollection> = when {
            // When show is false every collection is removed, which is how getMarkets leaves
            // collections out entirely.
            !show -> emptyList()
            else -> collections
        }
    }

    /**
     * Used only by the collection comparator in getMarkets.
     */
    private fun isVisibleCollection(collection: InvestmentCollection) =
            collection.isNew && isShortName(collection.collectionKey)

    private fun hasVisibleItem(collection: InvestmentCollection) =
            collection.allocations.any { isShortName(it.currencyCode) }

    /**
     * A name counts as short when getLongValue returns 5 or less.
     */
    private fun isShortName(name: String) = preferenceManager.getLongValue(name) <= 5
}
