package com.velrivex.invest.ui.collections

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.velrivex.design.view.KeypadView
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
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

    private fun tappable(view: View, text: String): View =
        (view as? ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) }.firstOrNull { text in Jobs.texts(it) } }
            ?.let { if (it is ViewGroup && !it.hasOnClickListeners()) tappable(it, text) else it } ?: view

    /** J31: from the markets tab a funded customer opens the Big Three collection, buys $100 of it and confirms. */
    @Test
    fun buysACollectionSplitByItsAllocations() {
        val customer = Jobs.onboarded(usd = "300")

        val main = Jobs.launch()
        main.findViewById<View>(R.id.action_markets).performClick()
        Jobs.idle(30)
        tappable(main.findViewById<RecyclerView>(R.id.recycler_markets), "Big Three").performClick()
        Jobs.idle(5)
        val info = Jobs.next(main, CollectionInterstitialActivity::class.java)
        Jobs.idle(20)
        info.findViewById<View>(R.id.button).performClick()
        Jobs.idle(5)
        val buy = Jobs.next(info, CollectionBuyActivity::class.java)
        Jobs.idle(30)
        "100".forEach { buy.findViewById<Button>(buy.resources.getIdentifier("design_button$it", "id", buy.packageName)).performClick(); Jobs.idle(2) }
        Jobs.idle(10)
        buy.findViewById<KeypadView>(R.id.keypadView).button.performClick()
        Jobs.idle(30)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_confirm).performClick()
        Jobs.idle(80)

        assertEquals(BigDecimal("200.00"), customer.balances["USD"]!!.setScale(2))
        assertEquals(setOf("BTC", "ETH", "LTC"), customer.txs.map { it.json.getJSONObject("toAmount").getString("currency") }.toSet())
        assertTrue(buy.isFinishing)
    }
}
