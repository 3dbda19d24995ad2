/*
 * Robolectric tests for a coin's detail page, on an 800dp-tall configuration so the chart and list
 * get a height. The first test opens Bitcoin from the markets list, taps each chart range, counts
 * the chart's entries, and follows Buy to the buy screen with the coin code. The second gives a
 * customer a deposit and a buy through Ledger, opens the BTC page directly, and expects the rating
 * dialog.
 */
package com.velrivex.invest.ui.markets.details

import android.support.v7.widget.RecyclerView
import android.view.View
import com.github.mikephil.charting.charts.LineChart
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.invest.ui.buy.BuyActivity
import com.velrivex.invest.ui.markets.MarketsViewTest
import com.velrivex.invest.ui.portfolio.Ledger
import com.velrivex.invest.ui.portfolio.rating.RatingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class, qualifiers = "h800dp")
class MarketDetailActivityTest {

    /** J25: a coin's row opens its page; each range draws the stand-in's intraday or historical rates; Buy opens the buy screen. */
    @Test
    fun coinPageDrawsTheChartForEveryRangeAndBuyOpensTheBuyScreen() {
        val main = Jobs.launch()
        val list = MarketsViewTest.open(main).findViewById<RecyclerView>(R.id.recycler_markets)
        // Only laid-out rows are children of the recycler, so Bitcoin's row must be on screen when
        // the list opens.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { Jobs.texts(it).contains("Bitcoin") }
        row.findViewById<View>(R.id.wrapper).performClick()
        Jobs.idle(2)
        val detail = Jobs.next(main, MarketDetailActivity::class.java)
        assertEquals("Bitcoin", detail.findViewById<android.support.v7.widget.Toolbar>(R.id.toolbar).title)

        // day: one point per 15 minutes, week: per hour, month/year: per day, all time: the whole year the stand-in keeps
        val tabs = detail.findViewById<View>(R.id.date_picker_container_market_details_historical)
        // Taps each tab in turn and reads the chart's entry count after 15 idle steps, giving one
        // count per range in this order.
        val points = listOf("1D", "1W", "1M", "1Y", "All").map {
            Jobs.tappable(tabs, it).performClick()
            Jobs.idle(15)
            detail.findViewById<LineChart>(R.id.linechart_market_details_historical).data!!.entryCount
        }
        assertTrue(detail.findViewById<View>(R.id.linechart_market_details_historical).height > 0)
        // Each range allows one extra point for its two ends. For example, a day at one point per
        // 15 minutes is 24 × 4 = 96, or 97; a week by the hour is 168 or 169. The all-time range
        // needs at least the year's count.
        assertTrue(points.toString(), points[0] in 96..97 && points[1] in 168..169 && points[2] in 30..31 && points[3] in 365..366 && points[4] >= 365)

        detail.findViewById<View>(R.id.button_assets_buy).performClick()
        // nextStartedActivity takes the intent off the shadow's queue, so it can be read only
        // once.
        val buy = shadowOf(detail).nextStartedActivity
        assertEquals(BuyActivity::class.java.name, buy.component!!.className)
        assertEquals("BTC", buy.getStringExtra("currencyCode"))
    }

    /** J25: to a customer who has bought, the coin page offers to rate the app. */
    @Test
    fun theCoinPageAsksABuyerToRateTheApp() {
        // A nanoTime suffix gives each run its own customer address, so no other test's ledger
        // mixes in.
        val ledger = Ledger("rating-${System.nanoTime()}@example.com")
        ledger.deposit("100")
        ledger.buy("BTC", 1000)
        val main = Jobs.launch().also { Jobs.idle(30) }
        // The page is started directly for BTC, not through the markets list.
        main.startActivity(MarketDetailActivity.createIntent(main, "BTC"))
        Jobs.next(main, MarketDetailActivity::class.java)
        Jobs.idle(40) // the page waits three seconds after the transactions load
        assertTrue(ShadowDialog.getLatestDialog() is RatingDialog)
    }
}
