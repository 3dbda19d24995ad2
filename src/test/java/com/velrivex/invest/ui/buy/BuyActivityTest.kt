package com.velrivex.invest.ui.buy

import android.support.v7.widget.RecyclerView
import android.view.View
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
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class, qualifiers = "h800dp")
class BuyActivityTest {

    // The innermost view showing the text that takes taps (a list row's clickable part).
    /** J29: a funded, verified customer opens Bitcoin from the markets tab, taps Buy, types 50 and confirms. */
    @Test
    fun buysFiftyDollarsOfBitcoinFromTheCoinPage() {
        val email = "buyer-${System.nanoTime()}@example.com"
        val customer = Jobs.onboarded(email, usd = "200")

        val main = Jobs.launch()
        main.findViewById<View>(R.id.action_markets).performClick()
        Jobs.idle(30)
        Jobs.tappable(main.findViewById<RecyclerView>(R.id.recycler_markets), "Bitcoin").performClick()
        Jobs.idle(5)
        val details = Jobs.next(main, MarketDetailActivity::class.java)
        Jobs.idle(20)
        details.findViewById<View>(R.id.button_assets_buy).performClick()
        val buy = Jobs.next(details, BuyActivity::class.java)
        Jobs.idle(30)
        // the form is on screen (the switcher shows its form)
        assertTrue(buy.findViewById<View>(R.id.keypadView).isShown)
        Jobs.payOnKeypad(buy, "50")
        Jobs.idle(80)

        assertEquals(BigDecimal("150.00"), customer.balances["USD"]!!.setScale(2))
        assertTrue(customer.balances["BTC"]!! > BigDecimal.ZERO)
        assertEquals("trade", customer.txs[0].json.getString("activity"))
        assertTrue(buy.isFinishing)
    }
}
