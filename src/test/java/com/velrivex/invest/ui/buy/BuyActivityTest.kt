/*
 * Runs the buy screen from a coin page. openBitcoinBuy starts the app, opens the markets tab, and
 * taps Bitcoin and then its Buy button, giving each step rounds of Jobs.idle to load. It also
 * takes a hook that runs on the coin page before Buy is tapped. One test buys 50 dollars and
 * checks the balances, the recorded trade and the screen that follows. One lets the server refuse
 * the buy for lack of funds. One marks Bitcoin as not buyable in the app's stored currencies and
 * expects a sheet saying so.
 */
package com.velrivex.invest.ui.buy

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.design.view.KeypadView
import com.velrivex.invest.realm.currencies.CurrencyRealmRepository
import com.velrivex.invest.ui.markets.details.MarketDetailActivity
import com.velrivex.invest.ui.recurring.interstitial.RecurringBuyInterstitialActivity
import com.velrivex.stub.server.StubServer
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
class BuyActivityTest {

    // The app started, Bitcoin opened from the markets tab and its Buy tapped (after [onCoinPage]).
    private fun openBitcoinBuy(onCoinPage: () -> Unit = {}): BuyActivity {
        val main = Jobs.launch()
        main.findViewById<View>(R.id.action_markets).performClick()
        Jobs.idle(30)
        Jobs.tappable(main.findViewById<RecyclerView>(R.id.recycler_markets), "Bitcoin").performClick()
        Jobs.idle(5)
        val details = Jobs.next(main, MarketDetailActivity::class.java)
        Jobs.idle(20)
        // The hook runs once the coin page has loaded and before Buy is tapped, so its changes are
        // in place when the buy screen reads them.
        onCoinPage()
        details.findViewById<View>(R.id.button_assets_buy).performClick()
        // also gives the buy screen time to load before it is returned.
        return Jobs.next(details, BuyActivity::class.java).also { Jobs.idle(30) }
    }

    /** J29: a funded, verified customer opens Bitcoin from the markets tab, taps Buy, types 50 and confirms. */
    @Test
    fun buysFiftyDollarsOfBitcoinFromTheCoinPage() {
        val email = "buyer-${System.nanoTime()}@example.com"
        // 200 dollars covers the 50-dollar buy; the balance check below expects 150.00.
        val customer = Jobs.onboarded(email, usd = "200")
        // who has already seen the invite link
        synchronized(StubServer) { customer.flags.put("ae", true) }

        val buy = openBitcoinBuy()
        // the form is on screen (the switcher shows its form)
        assertTrue(buy.findViewById<View>(R.id.keypadView).isShown)
        // Types 50 on the keypad and confirms the order.
        Jobs.payOnKeypad(buy, "50")
        Jobs.idle(80)

        // BigDecimal's equals compares scale as well as value, so the balance is set to two places
        // before it is matched against 200 minus 50.
        assertEquals(BigDecimal("150.00"), customer.balances["USD"]!!.setScale(2))
        assertTrue(customer.balances["BTC"]!! > BigDecimal.ZERO)
        // txs[0] is the transaction this buy recorded.
        assertEquals("trade", customer.txs[0].json.getString("activity"))
        assertTrue(buy.isFinishing)
        // the recurring buy offer, not yet viewed on this device, follows the first buy
        assertEquals(RecurringBuyInterstitialActivity::class.java.name, shadowOf(buy).nextStartedActivity.component!!.className)
    }

    /** J29: a customer with $20 confirms a $50 buy; the server refuses it and the screen says why. */
    @Test
    fun aRefusedBuyShowsTheServersReason() {
        // Twenty dollars is less than the 50 typed below, so the server refuses the order.
        Jobs.onboarded(usd = "20")

        val buy = openBitcoinBuy()
        Jobs.payOnKeypad(buy, "50")
        Jobs.idle(40)

        assertEquals("Insufficient funds.", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
    }

    /** J29: buying Bitcoin is switched off for the customer; Buy says so, and its OK closes the screen. */
    @Test
    fun buyingSwitchedOffShowsItsSheet() {
        Jobs.onboarded(usd = "200")

        // The hook rewrites Bitcoin's entry in the stored currencies with canBuy off and leaves
        // the other coins unchanged. blockingAwait makes sure the write is finished before Buy is
        // tapped.
        val buy = openBitcoinBuy {
            // the server's word that Bitcoin can't be bought, as the app keeps it
            CurrencyRealmRepository().run { clearAndInsert(getCurrencies().map { if (it.code == "BTC") it.copy(canBuy = false) else it }).blockingAwait() }
        }
        // A single digit is enough here, since the sheet expected below is about canBuy and not
        // the amount.
        Jobs.key(buy, "5").performClick()
        Jobs.idle(10)
        buy.findViewById<KeypadView>(R.id.keypadView).button.performClick()
        Jobs.idle(5)

        val sheet = ShadowDialog.getLatestDialog()
        assertEquals("Buying Bitcoin is unavailable right now.", sheet.findViewById<TextView>(R.id.instructions_text).text.toString())
        sheet.findViewById<Button>(R.id.button_confirm).run { assertEquals("OK", text.toString()); performClick() }
        // The sheet's OK is what closes the buy screen.
        assertTrue(buy.isFinishing)
    }
}
