/*
 * Wraps a PreferenceStore with typed reads, writes and Rx streams for app settings and dismissal
 * flags. Each epic is a FlowableTransformer that, for every incoming action, writes a fixed key as
 * a side effect and emits one singleton result. The matching stream method reads that key as an
 * Optional and maps it to a Boolean through a filter object. The new-coins methods keep viewed
 * currency codes in one "|"-joined string, which MarketCodesSplitter splits back into a list.
 */
package com.velrivex.invest.domain.model

import com.velrivex.invest.domain.currency2.Currency
import com.velrivex.invest.domain.market.item.MarketCollectionItem
import com.velrivex.invest.domain.market.item.MarketCoinItem
import com.velrivex.invest.domain.market.item.MarketItem
import com.velrivex.invest.domain.model.api.PreferenceDefaults
import com.velrivex.invest.domain.model.api.PreferenceKeys
import com.velrivex.invest.domain.model.api.PreferenceStore
import com.velrivex.invest.domain.constants.NumberConstants
import com.velrivex.invest.domain.constants.StringConstants
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import java.util.concurrent.Callable

class AppPreferencesRepository(private val preferenceStore: PreferenceStore) {

    fun markRecurringBuyInterstitialViewed() {
        preferenceStore.putBoolean("recurring_buy_interstitial_viewed", true)
    }

    fun getString(key: String): String? = preferenceStore.getString(key)

    /**
     * Falls back to the default only when the store returns null, so a stored empty string is
     * returned unchanged.
     */
    fun getStringOrDefault(key: String, default: String): String = preferenceStore.getString(key) ?: default

    fun putString(key: String, value: String) = preferenceStore.putString(key, value)

    fun streamString(key: String): Flowable<String> = preferenceStore.getStringRx(key)

    fun getLong(key: String, default: Long): Long = preferenceStore.getLong(key) ?: default

    fun putLong(key: String, value: Long) = preferenceStore.putLong(key, value)

    fun getNullableLong(key: String): Long? = preferenceStore.getLong(key)

    fun getLongValue(key: String): Long = preferenceStore.getLongOrDefault(key)

    fun getBoolean(key: String, default: Boolean): Boolean = preferenceStore.getBoolean(key) ?: default

    fun putBoolean(key: String, value: Boolean) = preferenceStore.putBoolean(key, value)

    fun streamBoolean(key: String): Flowable<Boolean> = preferenceStore.getBooleanRx(key)

    fun streamMaintenanceMode(): Flowable<Boolean>
        = preferenceStore.getBooleanRx("global.maintenance_mode")

    /**
     * The timestamp is written inside switchMap before the result is emitted, so the write runs on
     * the thread delivering the action; streamRatingDialogViewed reads this same key.
     */
    val ratingDialogEpic = FlowableTransformer<RatingDialogViewedAction, RatingDialogViewedResult> {
        it.switchMap { action ->
            preferenceStore.putLong("rating_dialog_viewed_timestamp", action.timestamp)
            Flowable.just(RatingDialogViewedResult)
        }
    }

    fun streamRatingDialogViewed(): Flowable<Boolean>
        = preferenceStore.getOptionalLong("rating_dialog_viewed_timestamp").map(RatingDialogViewedFilter)

    fun streamMarkets(): Flowable<List<MarketsPreference>> {
        return preferenceStore.loadEntities()
    }

    fun isEnabled() = true

    val starterCollectionEpic = FlowableTransformer<StarterCollectionDialogDismissedAction, StarterCollectionDialogDismissedResult> {
        it.switchMap { action ->
            preferenceStore.putBoolean("starter_collection_dialog_dismissed", true)
            Flowable.just(StarterCollectionDialogDismissedResult)
        }
    }

    /**
     * Writes the same key as starterCollectionEpic, so either transformer marks the starter
     * collection dismissed; only their input and emitted types differ.
     */
    val starterCollectionDismissEpic = FlowableTransformer<PreferenceKeys, PreferenceDefaults> {
        it.switchMap { action ->
            preferenceStore.putBoolean("starter_collection_dialog_dismissed", true)
            Flowable.just(PreferenceDefaults)
        }
    }


    /**
     * Sets the flag that streamCompleteAccountCardDismissed reads through
     * CompleteAccountCardDismissedFilter.
     */
    val completeAccountEpic = FlowableTransformer<StringConstants, NumberConstants> {
        it.switchMap { action ->
            preferenceStore.putBoolean("complete_account_recurring_card_dismissed", true)
            Flowable.just(NumberConstants)
        }
    }

    /**
     * Emits true as soon as the key exists, even if it holds false;
     * streamStarterCollectionDismissedValue below also requires the stored value to be true.
     */
    fun streamStarterCollectionDismissed(): Flowable<Boolean>
        = preferenceStore.getOptionalBoolean("starter_collection_dialog_dismissed").map(StarterCollectionPresentFilter)

    fun streamStarterCollectionDismissedValue(): Flowable<Boolean>
        = preferenceStore.getOptionalBoolean("starter_collection_dialog_dismissed").map(StarterCollectionDismissedFilter)

    /**
     * Emits the stored codes as a list; an absent key gives an empty list.
     */
    fun streamNewCoinsViewed(): Flowable<List<String>>
        = preferenceStore.getOptionalString("meet_the_new_coins_viewed_").map(MarketCodesSplitter)

    // Stores the viewed currency codes as one "|"-separated string.
    fun saveNewCoinsViewed(currencies: List<Currency>) {
        val builder = StringBuilder()
        // Existing codes are kept only when the stored string is non-empty and there is something
        // to add: stored "BTC|ETH" plus [SOL] gives "BTC|ETH|SOL". With an empty list the builder
        // stays empty, and an empty string is written.
        if (!preferenceStore.getString("meet_the_new_coins_viewed_").isNullOrEmpty() && currencies.isNotEmpty()) {
            builder.append(preferenceStore.getString("meet_the_new_coins_viewed_"))
            builder.append("|")
        }

        // The separator goes only between codes, so [A, B, C] adds "A|B|C" with no trailing "|".
        for (i in currencies.indices) {
            builder.append(currencies[i].code)
            if (i != currencies.size - 1) {
                builder.append("|")
            }
        }

        preferenceStore.putString("meet_the_new_coins_viewed_", builder.toString())
    }

    fun saveMarketCodes(markets: List<MarketItem>): Completable {
        // fromCallable defers the removals until subscription, so nothing changes unless the
        // Completable is subscribed; an exception is delivered as onError.
        return Completable.fromCallable(Callable {
            markets.forEach { market ->
                val code = when(market) {
                    is MarketCoinItem -> market.currency.code
                    is MarketCollectionItem -> market.collection.collectionKey
                }
                // The when has no else branch, so MarketItem must be a sealed type covered by
                // these two cases; the store entry under each market's key is removed.
                preferenceStore.remove(code)
            }
        })
    }

    /**
     * Unlike the epics declared as vals, each call builds a new transformer.
     */
    fun getTaxesCardEpic() = FlowableTransformer<TaxesCardDismissedAction, TaxesCardDismissedResult> {
        it.switchMap { action ->
            preferenceStore.putBoolean("taxes_card_dismissed", true)
            Flowable.just(TaxesCardDismissedResult)
        }
    }

    fun streamTaxesCardDismissed(): Flowable<Boolean>
        = preferenceStore.getOptionalBoolean("taxes_card_dismissed").map(TaxesCardDismissedFilter)

    fun streamCompleteAccountCardDismissed(): Flowable<Boolean>
        = preferenceStore.getOptionalBoolean("complete_account_recurring_card_dismissed").map(CompleteAccountCardDismissedFilter)

    companion object
}
