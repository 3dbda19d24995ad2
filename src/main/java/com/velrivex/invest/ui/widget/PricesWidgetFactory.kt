/*
 * Supplies the rows of a home-screen prices widget list from the app's rates, currencies and
 * market preferences. onCreate injects the repositories. Each onDataSetChanged then works out a
 * width tier from the widget's minimum width and, unless the refresh is flagged as a resize,
 * blocks on syncing currencies and session rates. It then joins each rate with its currency and
 * preference. Positioned markets come first in position order, followed by the rest by descending
 * market cap. getViewAt builds each row from that list and picks the currency text and the price
 * layout by tier.
 */
package com.velrivex.invest.ui.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.bumptech.glide.Glide
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.model.AppPreferencesRepository
import com.velrivex.invest.domain.model.MarketsPreference
import com.velrivex.invest.domain.rates.model2.Rate
import com.velrivex.invest.domain.rates2.RateRepository
import com.velrivex.invest.format.MoneyDisplayMapper
import com.velrivex.invest.format.MoneyFormatter
import com.velrivex.invest.format.PercentFormatter
import com.velrivex.invest.ui.markets.details.MarketDetailActivity
import java.math.BigDecimal
import javax.inject.Inject

/**
 * Created by PricesWidgetService for each widget. The intent's widget id is used to read that
 * widget's options and to key resizeFlags.
 */
class PricesWidgetFactory(private val context: Context, private val intent: Intent) : RemoteViewsService.RemoteViewsFactory {

    /**
     * Filled in by injectWidget in onCreate; reading these lateinit fields before that throws.
     */
    @Inject lateinit var currencyManager: CurrencyRepository
    @Inject lateinit var rateManager: RateRepository
    @Inject lateinit var formatter: MoneyDisplayMapper
    @Inject lateinit var preferenceManager: AppPreferencesRepository

    private val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
    /**
     * Falls back to INVALID_APPWIDGET_ID when the intent has no id extra.
     */
    private val appWidgetId: Int = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
        AppWidgetManager.INVALID_APPWIDGET_ID)

    /**
     * Ordered rows served by getCount and getViewAt, replaced whole at the end of each full
     * refresh.
     */
    private var widgetItems: List<WidgetCurrency> = emptyList()
    /**
     * Stays 3 until the first onDataSetChanged reads the real width.
     */
    private var widthTier = 3

    override fun onCreate() {
        context.appComponent().injectWidget(this)
    }

    override fun onDataSetChanged() {
        val options = appWidgetManager.getAppWidgetOptions(appWidgetId)
        val minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)

        val newWidthTier = columnsForWidth(minWidth)

        if (newWidthTier != widthTier) {
            widthTier = newWidthTier
        }

        // A resize only needs the current rows laid out again with the new tier, so the flag is
        // consumed and fetching is skipped. If no rows exist yet, the flag stays set and a full
        // fetch runs now.
        if (resizeFlags[appWidgetId] == true && widgetItems.isNotEmpty()) {
            timber.log.Timber.d("Resizing widget")
            resizeFlags.remove(appWidgetId)
            return
        }

        timber.log.Timber.d("Fetching for widget")

        // These block the calling thread until currencies are synced and session rates are loaded.
        // The framework lets onDataSetChanged do such synchronous work.
        currencyManager.syncCurrencies().blockingAwait()
        rateManager.streamSessionRates().blockingAwait()

        // Each blockingFirst takes the stream's current value once.
        val appCurrency = currencyManager.streamCurrencyOrUsd().blockingFirst()
        val rates = rateManager.getAllRates().blockingFirst()
        val currencies = currencyManager.streamCurrencies().blockingFirst()
        val preferences = preferenceManager.streamMarkets().blockingFirst()

        // Rates whose currency code matches no currency are dropped. The preference is null when
        // the market has none.
        val newItems: List<WidgetCurrency> = rates
            .mapNotNull { rate ->
                currencies.firstOrNull { it.code == rate.currency }?.let { currency ->
                    WidgetCurrency(appCurrency, rate, currency, formatter,
                        preferences.firstOrNull { it.code == currency.code })
                }
            }

        // Splits the rows in one pass into unpositioned (first) and positioned (second). A null
        // preference counts as unpositioned.
        newItems
            .fold(Pair(mutableListOf<WidgetCurrency>(), mutableListOf<WidgetCurrency>())) { acc, item ->
                if (item.preference?.isPositioned == true) {
                    acc.second += item

                } else {
                    acc.first += item
                }

                acc
            }.also { (unpositioned, positioned) ->
                val newPositioned = positioned
                    .sortedWith(PriorityComparator())
                    .toMutableList()
                    .apply {
                        // Unpositioned rows follow all positioned ones, largest market cap first.
                        addAll(unpositioned.sortedWith(BalanceComparator()))
                    }

                this@PricesWidgetFactory.widgetItems = newPositioned
            }
    }

    override fun onDestroy() {

    }

    override fun getCount(): Int {
        return widgetItems.size
    }

    // One less than the smallest column count whose width reaches the given width
    private fun columnsForWidth(width: Int): Int {
        // Example: width 180 passes 2*70-30=110 < 180 and fails 3*70-30=180 < 180, so columns ends
        // at 3 and the tier is 2. Width 0 returns 1.
        var columns = 2
        while (columns * WIDTH_PER_COLUMN_DP - COLUMN_PADDING_DP < width) {
            columns++
        }
        return columns - 1
    }

    override fun getItemId(position: Int): Long {
        // Ids are positions, which hasStableIds reports as stable.
        return position.toLong()
    }

    override fun getLoadingView(): RemoteViews? {
        // Null lets the host use its default loading view.
        return null
    }

    override fun getViewAt(position: Int): RemoteViews {
        val item = widgetItems[position]

        val rv = RemoteViews(context.packageName, R.layout.prices_widget_item)

        val normalTextColor = ContextCompat.getColor(context, R.color.design_charcoal_gray)

        // Image
        try {
            // submit().get() loads the bitmap synchronously on this thread. Any failure leaves the
            // icon unset, and the row is still built.
            val icon = Glide.with(context)
                .asBitmap()
                .load(item.currency)
                .submit()
                .get()
            rv.setImageViewBitmap(R.id.icon, icon)
        } catch (e: Exception) {
            timber.log.Timber.w("Error loading currency icon")
        }

        // Tints the icon background with the currency's colorReal.
        rv.setInt(R.id.icon_background, "setColorFilter", item.currency.colorReal)

        // Currency
        when {
            // Below tier 2 the currency text is hidden. Tiers 2 and 3 show the code, and tier 4 and
            // above show the full name.
            widthTier >= 2 -> {
                rv.setViewVisibility(R.id.currency, View.VISIBLE)
                when(widthTier) {
                    2,3 -> {
                        rv.setTextViewText(R.id.currency, item.currency.code)
                    }
                    else -> {
                        rv.setTextViewText(R.id.currency, item.currency.name)
                    }
                }
                rv.setTextColor(R.id.currency, normalTextColor)
            }
            else -> {
                rv.setViewVisibility(R.id.currency, View.GONE)
            }
        }

        // Price & change
        if (widthTier >= 5) {
            // Tier 5 and above use the horizontal price layout, the narrower tiers the vertical one.
            rv.setViewVisibility(R.id.price_container_vertical, View.GONE)
            rv.setViewVisibility(R.id.price_container_horizontal, View.VISIBLE)

            rv.setTextViewText(R.id.price_horizontal, item.priceText)
            rv.setTextColor(R.id.price_horizontal, normalTextColor)

            rv.setTextViewText(R.id.change_horizontal, item.changeText)

            // A change text of "--" means there is no formatted percent, so the trend icon is
            // hidden.
            if ("--" == item.changeText) {
                rv.setViewVisibility(R.id.change_icon_horizontal, View.GONE)

            } else {
                rv.setViewVisibility(R.id.change_icon_horizontal, View.VISIBLE)

                // The icon is set only when a trend icon exists, and it is tinted only when a
                // color exists too.
                item.changeIconRes?.let { iconRes ->
                    rv.setImageViewResource(R.id.change_icon_horizontal, iconRes)
                    item.changeColor?.let { colorRes ->
                        rv.setInt(R.id.change_icon_horizontal, "setColorFilter", ContextCompat.getColor(context, colorRes))
                    }
                }

            }

            item.changeColor?.let { colorRes ->
                rv.setTextColor(R.id.change_horizontal, ContextCompat.getColor(context, colorRes))
            }

        } else {
            rv.setViewVisibility(R.id.price_container_vertical, View.VISIBLE)
            rv.setViewVisibility(R.id.price_container_horizontal, View.GONE)

            rv.setTextViewText(R.id.price_vertical, item.priceText)
            rv.setTextColor(R.id.price_vertical, normalTextColor)

            rv.setTextViewText(R.id.change_vertical, item.changeText)

            // Same rule as the horizontal layout: "--" hides the trend icon.
            if ("--" == item.changeText) {
                rv.setViewVisibility(R.id.change_icon_vertical, View.GONE)

            } else {
                rv.setViewVisibility(R.id.change_icon_vertical, View.VISIBLE)

                item.changeIconRes?.let { iconRes ->
                    rv.setImageViewResource(R.id.change_icon_vertical, iconRes)
                    item.changeColor?.let { colorRes ->
                        rv.setInt(R.id.change_icon_vertical, "setColorFilter", ContextCompat.getColor(context, colorRes))
                    }
                }

            }

            item.changeColor?.let { colorRes ->
                rv.setTextColor(R.id.change_vertical, ContextCompat.getColor(context, colorRes))
            }
        }

        // Completes the click template that PricesWidgetProvider sets on the list, using an intent
        // for this row's currency code.
        rv.setOnClickFillInIntent(R.id.root, MarketDetailActivity.createWidgetIntent(context, item.currency.code))

        return rv
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    /**
     * Joins a rate with its currency and optional preference. The text, icon and color are
     * recomputed from the rate on every read.
     */
    data class WidgetCurrency(private val appCurrency: Currency2, val rate: Rate, val currency: Currency2, private val formatter: MoneyDisplayMapper, val preference: MarketsPreference?) {
        val priceText: String?
            get() {
                return MoneyFormatter.formatMoney(rate.price, appCurrency)
            }

        /**
         * Falls back to "--" when the rate has no percent or the formatter returns null.
         */
        val changeText: String
            get() {
                rate.percent?.let { percent ->
                    PercentFormatter.formatPercent(BigDecimal.valueOf(percent))?.let {
                        return it
                    }
                }
                return "--"
            }

        /**
         * The first and second parts of trendIndicator's result give the icon and the color
         * resource. Both are null when the rate has no percent.
         */
        val changeIconRes: Int?
            get() {
                rate.percent?.let { percent ->
                    return formatter.trendIndicator(BigDecimal.valueOf(percent)).first
                }
                return null
            }

        val changeColor: Int?
            get() {
                rate.percent?.let { percent ->
                    return formatter.trendIndicator(BigDecimal.valueOf(percent)).second
                }
                return null
            }
    }

    companion object {

        /**
         * Used only by columnsForWidth, together with COLUMN_PADDING_DP.
         */
        private const val WIDTH_PER_COLUMN_DP = 70

        private const val COLUMN_PADDING_DP = 30

        // Widgets whose options changed; their next refresh only re-lays out the current items
        val resizeFlags: MutableMap<Int, Boolean> = mutableMapOf()
    }
}

/**
 * Applied only to positioned rows, whose preference is non-null, so the !! holds. Orders by
 * ascending position.
 */
private class PriorityComparator : Comparator<PricesWidgetFactory.WidgetCurrency> {
    override fun compare(o1: PricesWidgetFactory.WidgetCurrency, o2: PricesWidgetFactory.WidgetCurrency): Int {
        return compareValues(o1.preference!!.position, o2.preference!!.position)
    }
}

private class BalanceComparator : Comparator<PricesWidgetFactory.WidgetCurrency> {
    override fun compare(o1: PricesWidgetFactory.WidgetCurrency, o2: PricesWidgetFactory.WidgetCurrency): Int {
        // The arguments are swapped to sort by descending market cap. compareValues treats null as
        // smallest, so with the swap, rows without a market cap go last.
        return compareValues(o2.rate.marketCap?.amount, o1.rate.marketCap?.amount)
    }
}
