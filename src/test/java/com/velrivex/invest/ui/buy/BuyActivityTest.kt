package com.velrivex.invest.ui.buy

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.velrivex.design.view.KeypadView
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.invest.ui.markets.details.MarketDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class, qualifiers = "h800dp")
class BuyActivityTest {

    // The innermost view showing the text that takes taps (a list row's clickable part).
    private fun tappable(view: View, text: String): View =
        (view as? ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) }.firstOrNull { text in Jobs.texts(it) } }
            ?.let { if (it is ViewGroup && !it.hasOnClickListeners()) tappable(it, text) else it } ?: view

    /** J29: a funded, verified customer opens Bitcoin from the markets tab, taps Buy, types 50 and confirms. */
    @Test
    fun buysFiftyDollarsOfBitcoinFromTheCoinPage() {
        val email = "buyer-${System.nanoTime()}@example.com"
        val customer = Jobs.onboarded(email, usd = "200")

        val main = Jobs.launch()
        main.findViewById<View>(R.id.action_markets).performClick()
        Jobs.idle(30)
        tappable(main.findViewById<RecyclerView>(R.id.recycler_markets), "Bitcoin").performClick()
        Jobs.idle(5)
        val details = Jobs.next(main, MarketDetailActivity::class.java)
        Jobs.idle(20)
        details.findViewById<View>(R.id.button_assets_buy).performClick()
        val buy = Jobs.next(details, BuyActivity::class.java)
        Jobs.idle(30)
        "50".forEach { buy.findViewById<Button>(buy.resources.getIdentifier("design_button$it", "id", buy.packageName)).performClick(); Jobs.idle(2) }
        Jobs.idle(30)
        buy.findViewById<KeypadView>(R.id.keypadView).button.performClick()
        Jobs.idle(10)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_confirm).performClick()
        Jobs.idle(80)

        assertEquals(BigDecimal("150.00"), customer.balances["USD"]!!.setScale(2))
        assertTrue(customer.balances["BTC"]!! > BigDecimal.ZERO)
        assertEquals("trade", customer.txs[0].json.getString("activity"))
        assertTrue(buy.isFinishing)
    }
}
