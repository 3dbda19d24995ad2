package com.velrivex.invest.ui.collections

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.invest.ui.QuoteIconView
import com.velrivex.invest.ui.collections.interstitial.CollectionInterstitialActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class CollectionBuyActivityTest {

    /** J31: from the markets tab a funded customer opens the Big Three collection, buys $100 of it and confirms. */
    @Test
    fun buysACollectionSplitByItsAllocations() {
        val customer = Jobs.onboarded(usd = "300")

        val main = Jobs.launch()
        main.findViewById<View>(R.id.action_markets).performClick()
        Jobs.idle(30)
        Jobs.tappable(main.findViewById<RecyclerView>(R.id.recycler_markets), "Big Three").performClick()
        Jobs.idle(5)
        val info = Jobs.next(main, CollectionInterstitialActivity::class.java)
        Jobs.idle(20)
        info.findViewById<View>(R.id.button).performClick()
        Jobs.idle(5)
        val buy = Jobs.next(info, CollectionBuyActivity::class.java)
        Jobs.idle(30)
        // the form is on screen, its keypad the height of its keys
        assertTrue(buy.findViewById<View>(R.id.keypadView).isShown && buy.findViewById<View>(R.id.keypadView).height > 0)
        Jobs.payOnKeypad(buy, "100")
        Jobs.idle(80)

        // the review names the collection, and the order sheet's button says what it does
        assertEquals("Big Three", buy.findViewById<View>(R.id.guided_collection_buy_view).findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Buy", ShadowDialog.getLatestDialog().findViewById<Button>(R.id.button_confirm).text.toString())

        assertEquals(BigDecimal("200.00"), customer.balances["USD"]!!.setScale(2))
        assertEquals(setOf("BTC", "ETH", "LTC"), customer.txs.map { it.json.getJSONObject("toAmount").getString("currency") }.toSet())
        assertTrue(buy.isFinishing)
        // each coin's row on the review ends in the green check, not the error cone
        assertEquals(List(3) { QuoteIconView.QuoteIconState.SuccessState }, buy.findViewById<GuidedCollectionBuyView>(R.id.guided_collection_buy_view).adapter.getCollectionItems().map { it.state })
    }
}
