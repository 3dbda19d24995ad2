/*
 * Robolectric test for the markets page reached from the main screen, run on an 800dp-tall screen
 * configuration. Other test classes reuse the helpers: open() taps the markets tab and climbs from
 * the recycler to its MarketsView, and coins() reads the coin items from the presenter's current
 * state. The test checks the coin order, a price pushed on the stub server's rates channel, and
 * the end of a pull-to-refresh.
 */
package com.velrivex.invest.ui.markets

import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.view.ViewGroup
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.invest.domain.market.item.MarketCoinItem
import com.velrivex.invest.ui.main.MainActivity
import com.velrivex.stub.server.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class, qualifiers = "h800dp")
class MarketsViewTest {

    companion object {
        fun open(main: MainActivity): MarketsView {
            main.findViewById<View>(R.id.action_markets).performClick()
            Jobs.idle(5)
            var view: View = main.findViewById(R.id.recycler_markets)
            // Walks up the parents from the recycler until it reaches the MarketsView that
            // encloses it.
            while (view !is MarketsView) view = view.parent as ViewGroup
            return view
        }

        /**
         * blockingFirst takes the first state the presenter's stream gives on subscription; only
         * MarketCoinItem entries are kept.
         */
        fun coins(view: MarketsView) = view.presenter.states.blockingFirst().items.filterIsInstance<MarketCoinItem>()
    }

    /** J23, signed out: every coin the stand-in prices, once each, largest market cap first; a rate pushed on the rates channel shows up; a pull refreshes and stops. */
    @Test
    fun marketsPageListsEachCoinOnceAndTakesRatesFromTheChannel() {
        val view = open(Jobs.launch())
        assertEquals(listOf("BTC", "ETH", "BCH", "LTC", "ZEC", "USDC"), coins(view).map { it.currency.code })
        assertTrue(Jobs.texts(view).toString(), Jobs.texts(view).containsAll(listOf("Collections", "Coins", "Bitcoin")))

        // Takes the rates document from the stub store and sets BTC's price units in it before
        // each push below.
        val rates = StubServer.store.ratesDoc()
        val data = rates.getJSONArray("data")
        (0 until data.length()).map { data.getJSONObject(it) }.first { it.getString("id") == "BTC" }
            .getJSONObject("attributes").getJSONObject("price").put("units", "12345.67")
        // the stand-in's own rate ticks (every 10 s) replace it again, and a push before the app's socket is up
        // is lost: push until it shows, and look while it is the latest
        assertTrue((1..50).any {
            StubServer.push(null, "rates", rates)
            Jobs.idle(1)
            // An attempt counts only when the screen text and the presenter's BTC rate both show
            // the pushed price at the same moment.
            Jobs.texts(view).contains("$12,345.67") && coins(view).first { it.currency.code == "BTC" }.rate.price.amount.toPlainString() == "12345.67"
        })
        // The pushed update must change BTC's rate without adding or repeating coins.
        assertEquals(6, coins(view).size)

        // a pull down: the spinner shows, the rates are fetched again and the spinner stops
        val refresh = view.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        // Setting isRefreshing does not call the listener, so the test reads SwipeRefreshLayout's
        // private mListener by reflection and calls onRefresh as a pull would.
        refresh.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh)
            as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        Jobs.idle(30)
        // The refresh must clear the spinner once the fetch is done.
        assertFalse(refresh.isRefreshing)
    }
}
