/*
 * Coordinates price charts for a currency. It reads and stores the user's chosen chart range in
 * preferences, builds chart data by combining stored rates with the display currency and the
 * latest stored rate, and downloads missing rates into the caches. Two ranges are kept apart: the
 * main chart range, which never stores ALL_TIME, and the detail range, which may. Week and day go
 * through the intraday cache and service, while month, year and all-time go through the historical
 * cache and service. streamChartData only reads the caches; fetchRates is what writes fetched
 * rates into them.
 */
package com.velrivex.invest.domain.chart

import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.changePercentSincePast
import com.velrivex.invest.domain.changeSincePast
import com.velrivex.invest.domain.findExtremes
import com.velrivex.invest.domain.groupIntoChartPoints
import com.velrivex.invest.domain.intradayTimeFrame
import com.velrivex.invest.domain.rangeStartMillis
import com.velrivex.invest.domain.safeDivide
import com.velrivex.invest.domain.analytics.AnalyticsManager
import com.velrivex.invest.domain.analytics.ChangedChartTimescaleEvent
import com.velrivex.invest.domain.auth.session.SessionStore
import com.velrivex.invest.domain.chart.ChartRange.ALL_TIME
import com.velrivex.invest.domain.chart.ChartRange.DAY
import com.velrivex.invest.domain.chart.ChartRange.MONTH
import com.velrivex.invest.domain.chart.ChartRange.WEEK
import com.velrivex.invest.domain.chart.ChartRange.YEAR
import com.velrivex.invest.domain.chart.model.ChartPoint
import com.velrivex.invest.domain.chart.model.HistoricalData
import com.velrivex.invest.domain.chart.remote.ChartCache
import com.velrivex.invest.domain.chart.remote.HistoricalRateService
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.currency.source.CurrencyLocalStore
import com.velrivex.invest.domain.intraday.IntradayRatesManager
import com.velrivex.invest.domain.rates.api.IntradayRateApi
import com.velrivex.invest.domain.rates.api.RateCache
import com.velrivex.invest.domain.model.AppPreferencesRepository
import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.domain.rates.source.RateStore

import timber.log.Timber
import io.reactivex.Flowable
import io.reactivex.Completable
import io.reactivex.Maybe

import java.util.Date

class ChartManager
constructor(
  private val historicalService: HistoricalRateService,
  private val historicalStore: ChartCache,
  private val intradayStore: RateCache,
  private val intradayService: IntradayRateApi,
  private val intradayManager: IntradayRatesManager,
  private val currencyStore: CurrencyLocalStore,
  private val analyticsManager: AnalyticsManager,
  private val preferenceManager: AppPreferencesRepository,
  private val rateStore: RateStore,
  private val sessionStore: SessionStore,
  private val currencyManager: CurrencyRepository
) {

  // Unknown or missing keys, including "all_time", fall back to DAY, so the main chart range never
  // reads as ALL_TIME.
  fun getChartRange(): ChartRange {
    return when (preferenceManager.getString("historical_chart_range_selection")) {
        "week" -> WEEK
        "year" -> YEAR
        "month" -> MONTH
        else -> DAY
      }
  }

  // Reads its own key, separate from the main range, and unlike getChartRange recognises
  // "all_time"; anything unrecognised falls back to DAY.
  fun getChartDetailRange(): ChartRange {
    return when (preferenceManager.getString("historical_chart_detail_range_selection")) {
      "month" -> MONTH
      "year" -> YEAR
      "week" -> WEEK
      "all_time" -> ALL_TIME
      else -> DAY
    }
  }

  // startWith emits the current range first, then each stored change follows; distinctUntilChanged
  // drops repeats, so storing the same range again does not re-emit.
  fun streamChartRange(): Flowable<ChartRange> {
    return preferenceManager
      .streamString("historical_chart_range_selection")
      .map {
        // Repeats getChartRange's mapping and must be kept in step with it.
        when (it) {
          "week" -> WEEK
          "year" -> YEAR
          "month" -> MONTH
          else -> DAY
        }
      }
      .startWith(getChartRange())
      .distinctUntilChanged()
  }

  // combineLatest emits nothing until the points, display currency and stored rate have each
  // emitted once, then rebuilds the whole HistoricalData whenever any one of them emits.
  fun streamChartData(currencyCode: String, range: ChartRange): Flowable<HistoricalData> {
    val startMillis = range.rangeStartMillis()
    // Week and day read intraday rates for the range's time frame; other ranges read historical
    // points for startMillis.
    val points =
      if (range.isIntraday()) {
        intradayStore.loadRates(currencyCode, startMillis, range.intradayTimeFrame())
      } else {
        historicalStore.getChartPoints(currencyCode, startMillis)
      }
    return Flowable.combineLatest(
      points,
      currencyManager.streamCurrencyOrUsd(),
      rateStore.getStoredRate(currencyCode),
      { historicalRates, equivalentCurrency, rate ->
        val chartPoints =
          historicalRates.mapIndexed { index, historicalRate ->
            ChartPoint(index.toFloat(), historicalRate.price, historicalRate.timestamp)
          }
        val candlePoints =
          historicalRates.groupIntoChartPoints(equivalentCurrency.code)
        // Extremes come from chartPoints, whose x values are list positions (0, 1, 2, ...) rather
        // than timestamps; first and second fill the two extreme fields of HistoricalData.
        val extremes = chartPoints.findExtremes()

        val changeSincePrevious =
          if (range == ALL_TIME) {
            // For ALL_TIME the change is computed from the current rate and the whole list of
            // stored rates instead of a per-range price.
            Pair(changePercentSincePast(rate, historicalRates),
                Money(
                    changeSincePast(rate, historicalRates),
                    equivalentCurrency.code
                ))
          } else {
            // Can be null when the rate holds no price for this range; then both the percent and
            // the money change come out null.
            val filter = rate.getPriceForRange(range)
            // Example: current amount 110 against range price 100 gives a difference of 10, which
            // is passed to safeDivide with 100.
            val per =
              filter?.let { ogPrice ->
                rate.price.amount
                  .subtract(ogPrice)
                  .let { safeDivide(it, ogPrice) }
              }
            // The same difference as an amount, labelled with the display currency code.
            val changeWithOriginal =
              filter?.let { ogPrice ->
                Money(
                    rate.price.amount.subtract(ogPrice),
                    equivalentCurrency.code
                )
              }
            Pair(per, changeWithOriginal)
          }
        HistoricalData(
          chartPoints,
          candlePoints,
          equivalentCurrency,
          extremes.first,
          extremes.second,
          changeSincePrevious.first,
          changeSincePrevious.second
        )
      }
    )
  }

  // Only an actual change is tracked and stored; ALL_TIME logs a warning and returns before the
  // analytics event and the preference write, consistent with getChartRange never reading it back.
  fun setChartRange(currencyCode: String, range: ChartRange) {
    if (getChartRange() != range) {
      when (range) {
        ALL_TIME -> {
          Timber.w("Invalid markets time range set: ${range.getKey()}")
          return
        }
        YEAR -> ChangedChartTimescaleEvent(currencyCode, "1Y")
        MONTH -> ChangedChartTimescaleEvent(currencyCode, "1M")
        WEEK -> ChangedChartTimescaleEvent(currencyCode, "1W")
        DAY -> ChangedChartTimescaleEvent(currencyCode, "1D")
      }.also {
        // Reached only for the four ranges that produced an event.
        analyticsManager.track(it)
      }

      // Written under the key that getChartRange and streamChartRange read.
      preferenceManager.putString("historical_chart_range_selection", range.getKey())
    }
  }

  // Same pattern as setChartRange, but every range, ALL_TIME included, is tracked and stored under
  // the detail key.
  fun setChartDetailRange(currencyCode: String, range: ChartRange) {
    if (getChartDetailRange() != range) {
      when (range) {
        ALL_TIME -> ChangedChartTimescaleEvent(currencyCode, "ALL_TIME")
        YEAR -> ChangedChartTimescaleEvent(currencyCode, "1Y")
        MONTH -> ChangedChartTimescaleEvent(currencyCode, "1M")
        WEEK -> ChangedChartTimescaleEvent(currencyCode, "1W")
        DAY -> ChangedChartTimescaleEvent(currencyCode, "1D")
      }
        .also { analyticsManager.track(it) }

      preferenceManager.putString("historical_chart_detail_range_selection", range.getKey())
    }
  }

  // Refreshes intraday rates for crypto currencies; distinct on code means each code triggers at
  // most one refresh per subscription, and an error from any refresh fails the returned
  // Completable.
  fun refreshBaseRates(): Completable {
    return currencyStore
      .streamNewCurrencies()
      .filter { it.isCrypto }
      .distinct { it.code }
      .flatMapCompletable { intradayManager.refreshRates(it) }
  }

  // take(1) on the session and again on the combined pair limits this to a single attempt with the
  // first session and display currency, not a subscription to later changes.
  fun fetchRates(range: ChartRange, currencyCode: String): Completable {
    return Flowable
      .combineLatest(
        sessionStore.observeSession().take(1),
        currencyManager.streamCurrencyOrUsd(),
        { session: Session, baseCurrency: Currency2 -> Pair(session, baseCurrency) })
      .take(1)
      .flatMapCompletable { (session: Session, baseCurrency: Currency2) ->
        val rates =
          if (range.isIntraday()) {
            // The value read here is treated as the newest stored timestamp; when absent it
            // becomes 0, so a fetch always happens.
            intradayStore
              .countRates(
                currencyCode,
                range.intradayTimeFrame()
              )
              .flatMapMaybe { latest ->
                val latestTimestamp = if (latest.isPresent) latest.orThrow else 0L
                // Day charts go stale after five minutes, other intraday charts after an hour
                val shouldFetch = Date().time >= latestTimestamp + if (range == DAY) 300000 else 3600000
                // Example: a newest DAY point at 1,000,000 ms is refetched once the clock reaches
                // 1,300,000 ms; for WEEK the threshold is 4,600,000 ms.
                when {
                  shouldFetch -> {
                    Timber.i("Fetching Intraday $range : $currencyCode")
                    // A non-Success result becomes an empty list, which the save step skips, so
                    // the cache is left as it was and the Completable still completes.
                    intradayService.fetchIntradayRates(session, currencyCode, range.intradayTimeFrame())
                      .map { if (it is Success) it.value else emptyList() }
                      .toMaybe()
                  }
                  else -> {
                    Timber.i("Not Fetching Intraday $range : $currencyCode")
                    // An empty Maybe lets the final flatMapCompletable complete without saving
                    // anything.
                    Maybe.empty()
                  }
                }
              }
          } else {
            historicalStore
              .getLatestTimestamp(currencyCode)
              .flatMapMaybe { latest ->
                val latestTimestamp = if (latest.isPresent) latest.orThrow else 0L
                // Historical rates are refreshed at most once a day
                val shouldFetch =
                  Date().time >= latestTimestamp + 86400000
                // Example: a latest timestamp of 1,000,000 ms waits until 87,400,000 ms; with none
                // stored it is 0 and fetches at once.
                when {
                  shouldFetch -> {
                    Timber.i("Fetching Historical $range : $currencyCode")
                    // The stored latest timestamp, 0 when none, is sent together with the display
                    // currency code.
                    historicalService.fetchHistoricalRates(session, currencyCode, latestTimestamp, baseCurrency.code)
                      .map { if (it is Success) it.value else emptyList() }
                      .toMaybe()
                  }
                  else -> {
                    Timber.i("Not Fetching Historical $range : $currencyCode")
                    Maybe.empty()
                  }
                }
              }
          }
        // Empty lists are skipped; otherwise intraday rates are saved under the range's time frame
        // and historical ones through saveChartPoints.
        return@flatMapCompletable rates.flatMapCompletable { entry ->
            when {
              entry.isEmpty() -> Completable.complete()
              range.isIntraday() ->
                intradayStore.saveRates(range.intradayTimeFrame(), entry)
              else ->
                historicalStore.saveChartPoints(entry)
            }
          }
      }
  }
}
