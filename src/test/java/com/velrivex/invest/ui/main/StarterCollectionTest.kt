/*
 * Robolectric journeys for the starter-collection sheet that MainActivity shows to a customer with
 * no buys. One test closes the sheet for good; the other follows it through bank linking, a
 * refused deposit, an accepted deposit and the guided buy of the collection. Both start from
 * offered(), which onboards a customer, waits for the first fetch to store the gate, launches the
 * main screen and waits for the sheet. sheet() finds the sheet among the shown dialogs by its
 * close button. The buy test checks the screens and then the transactions the stub server recorded
 * for the customer.
 */
package com.velrivex.invest.ui.main

import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.velrivex.design.view.KeypadView
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.ShadowStartActivities
import com.velrivex.invest.TestApplication
import com.velrivex.invest.appComponent
import com.velrivex.invest.ui.banks.banktransfer.BankTransferActivity
import com.velrivex.invest.ui.collections.CollectionBuyActivity
import com.velrivex.invest.ui.collections.interstitial.CollectionInterstitialActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class, shadows = [ShadowStartActivities::class])
class StarterCollectionTest {

    /** The starter sheet MainActivity shows, if it is showing. */
    private fun sheet(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.close_starter) != null }

    /** A customer with no buys on a new install, once the app's first fetch has stored the remote config's gates. */
    private fun offered() = Jobs.onboarded(offerSeen = false).let { customer ->
        val gate = RuntimeEnvironment.getApplication().appComponent().getProfilePreference()
        // Idles one step at a time, at most 100 times, until the gate holds a value. It does not
        // fail if no value comes; a missing sheet then surfaces later, at sheet()!!.
        repeat(100) { if (gate.getValue() == null) Jobs.idle(1) }
        val main = Jobs.launch()
        // This is the same bounded wait, for the sheet. The pair returns the server-side customer,
        // whose transactions are checked, and the main activity, whose started activities are
        // followed.
        repeat(100) { if (sheet() == null) Jobs.idle(1) }
        Pair(customer, main)
    }

    /** The starter sheet says what it offers; its close hides it, and it does not come back. */
    @Test
    fun theStarterOfferClosedDoesNotComeBack() {
        offered()
        val offer = sheet()!!
        assertTrue(Jobs.texts(offer.window!!.decorView).containsAll(listOf("Start with a collection", "See the collection")))
        offer.findViewById<View>(R.id.close_starter).performClick()
        Jobs.idle()
        // sheet() ignores dialogs that are no longer showing, so null means the closed sheet is
        // gone.
        assertTrue(sheet() == null)
        // A fresh launch with 30 idle steps gives the app time to show the sheet again if the
        // close had not been kept.
        Jobs.launch().also { Jobs.idle(30) }
        assertTrue(sheet() == null)
    }

    /**
     * J59: the starter sheet's button opens the market-cap collection; with no bank it links one,
     * refuses a deposit below the collection's minimum and, after $90, buys the collection for it.
     */
    @Test
    fun theStarterOfferLinksABankDepositsAndBuysTheCollection() {
        val (customer, main) = offered()
        sheet()!!.findViewById<Button>(R.id.button).performClick()
        val info = Jobs.next(main, CollectionInterstitialActivity::class.java)
        Jobs.idle(20)
        assertEquals("Market Cap", info.findViewById<TextView>(R.id.collection_name).text.toString())
        info.findViewById<View>(R.id.button).performClick()
        Jobs.idle(5)
        Jobs.linkBank(info, "5959")
        val deposit = Jobs.next(info, BankTransferActivity::class.java)
        Jobs.idle(20)
        val keypad = deposit.findViewById<KeypadView>(R.id.keypadView_bank_transfer_form)
        // Setting the keypad text directly enters 5, below the minimum, so the button must raise
        // the minimum-purchase alert instead of the confirm sheet.
        keypad.stringRepresentation = "5"
        Jobs.idle()
        keypad.button.performClick()
        Jobs.idle(2)
        val tooSmall = ShadowDialog.getLatestDialog()
        assertEquals("The minimum purchase is $25.00 for Market Cap.", tooSmall.findViewById<TextView>(android.R.id.message).text.toString())
        tooSmall.dismiss()
        // The refused amount reached the server as no transaction at all.
        assertTrue(customer.txs.isEmpty())
        keypad.stringRepresentation = "90"
        Jobs.idle()
        keypad.button.performClick()
        Jobs.idle(2)
        // The latest dialog is now the transfer confirm sheet; confirming it starts the deposit.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_bank_transfer_confirm_dialog_confirm).performClick()
        // Idles, up to 100 steps, until the deposit screen has started its next activity, so the
        // following call has one to pick up.
        repeat(100) { if (shadowOf(deposit).peekNextStartedActivity() == null) Jobs.idle(1) }
        // the deposit's success opens the guided buy of the collection for the deposited amount
        val buy = Jobs.next(deposit, CollectionBuyActivity::class.java)
        Jobs.idle(40)
        val guided = buy.findViewById<View>(R.id.guided_collection_buy_view)
        assertTrue(Jobs.texts(guided).toString(), Jobs.texts(guided).contains("You will buy 4 coins for $90.00."))
        guided.findViewById<View>(R.id.button_confirm).performClick()
        // Waits for at least five recorded transactions, up to 100 idle steps. The trades are then
        // picked out by their activity field.
        repeat(100) { if (customer.txs.size < 5) Jobs.idle(1) }
        val trades = customer.txs.filter { it.json.getString("activity") == "trade" }.map { it.json }
        // Each trade's toAmount currency names the coin bought. As a set, duplicates collapse, so
        // this checks that exactly these four coins were bought.
        assertEquals(setOf("BTC", "ETH", "BCH", "LTC"), trades.map { it.getJSONObject("toAmount").getString("currency") }.toSet())
        // Sums the fromAmount units of all trades. compareTo is used because BigDecimal.equals
        // also compares scale, so 90.00 against 90 gives 0 here but would fail under equals.
        assertEquals(0, BigDecimal(90).compareTo(trades.fold(BigDecimal.ZERO) { sum, t -> sum + BigDecimal(t.getJSONObject("fromAmount").getString("units")) }))
    }
}
