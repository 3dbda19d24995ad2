/*
 * Sells 50 dollars of Bitcoin from the coin page's Sell button. It checks the server's balances
 * and transaction, the order sheet's wording and card, and the screen that follows. Sell opens the
 * same BuyActivity that Buy does, so the sheet checks tell the two sides apart: coins are the
 * amount and dollars are the total.
 */
package com.velrivex.invest.ui.buy

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.invest.ui.markets.details.MarketDetailActivity
import com.velrivex.invest.ui.portfolio.sharing.ShareLinkInterstitialActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class, qualifiers = "h800dp")
class SellTest {

    /** J30: a customer holding Bitcoin opens it from the markets tab, taps Sell, types 50 and confirms. */
    @Test
    fun sellsFiftyDollarsOfBitcoinFromTheCoinPage() {
        // The customer holds 0.1 BTC and no dollar amount is given, so the dollar balance
        // afterwards should be exactly the sale's 50.00.
        val customer = Jobs.onboarded().apply { balances["BTC"] = BigDecimal("0.1") }

        val main = Jobs.launch()
        main.findViewById<View>(R.id.action_markets).performClick()
        Jobs.idle(30)
        Jobs.tappable(main.findViewById<RecyclerView>(R.id.recycler_markets), "Bitcoin").performClick()
        Jobs.idle(5)
        val details = Jobs.next(main, MarketDetailActivity::class.java)
        Jobs.idle(20)
        details.findViewById<View>(R.id.button_assets_sell).performClick()
        val sell = Jobs.next(details, BuyActivity::class.java)
        Jobs.idle(30)
        // the form is on screen (the switcher shows its form)
        assertTrue(sell.findViewById<View>(R.id.keypadView).isShown)
        Jobs.payOnKeypad(sell, "50")
        Jobs.idle(80)

        assertEquals(BigDecimal("50.00"), customer.balances["USD"]!!.setScale(2))
        // Some of the 0.1 BTC was spent on the sale.
        assertTrue(customer.balances["BTC"]!! < BigDecimal("0.1"))
        // fromAmount names what left the account, which on a sell is BTC.
        assertEquals("BTC", customer.txs[0].json.getJSONObject("fromAmount").getString("currency"))
        assertTrue(sell.isFinishing)
        // the order sheet said what went for what: coins for dollars
        val dialog = ShadowDialog.getShownDialogs().last { it.findViewById<TextView>(R.id.total_value) != null }
        val sheet = dialog.findViewById<TextView>(R.id.text1).text.toString()
        // The regex accepts any coin amount below one, such as Sell 0.00123 BTC for $50.00?
        assertTrue(sheet, Regex("Sell 0\\.\\d+ BTC for \\$50\\.00\\?").matches(sheet))
        // and its card the same: the coins as the amount, the dollars as the total
        assertEquals("$50.00", dialog.findViewById<TextView>(R.id.total_value).text.toString())
        // The amount shows the coins and starts with 0. because the BTC sold is less than one.
        assertTrue(dialog.findViewById<TextView>(R.id.amount_value).text.toString(), dialog.findViewById<TextView>(R.id.amount_value).text.startsWith("0."))
        // a customer who has not yet seen the invite link is shown it next
        assertEquals(ShareLinkInterstitialActivity::class.java.name, shadowOf(sell).nextStartedActivity.component!!.className)
    }
}
