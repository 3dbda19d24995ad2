/*
 * End-to-end Robolectric tests of buying the Big Three collection against StubServer. Each test
 * onboards a customer with a USD balance through Jobs, launches the app and reaches the buy form
 * through buyBigThree. It then types on the keypad and checks both the screens and the balances
 * and transactions StubServer holds for that customer. Jobs.next hands back the activity that the
 * previous screen started, and Jobs.idle follows each action before the next lookup or assertion.
 * The four tests cover a plain buy, a buy above the balance that goes through a bank deposit, a
 * cancelled review redone with a new amount, and a weekly recurring buy.
 */
package com.velrivex.invest.ui.collections

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.velrivex.design.view.KeypadView
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.invest.ui.QuoteIconView
import com.velrivex.invest.ui.banks.banktransfer.BankTransferActivity
import com.velrivex.invest.ui.collections.interstitial.CollectionInterstitialActivity
import com.velrivex.invest.ui.recurring.SelectCoinActivity
import com.velrivex.invest.ui.recurring.interstitial.RecurringBuyInterstitialActivity
import com.velrivex.invest.ui.settings.SettingsActivity
import com.velrivex.stub.server.Bank
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.velrivex.stub.server.StubServer
import com.velrivex.stub.server.Tx
import org.json.JSONObject
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class CollectionBuyActivityTest {

    /** From a screen listing the markets: Big Three, then its interstitial's buy button, to the buy form. */
    private fun buyBigThree(from: Activity): CollectionBuyActivity {
        // the collections row scrolls sideways, the market-cap collection first
        from.findViewById<RecyclerView>(R.id.recycler_markets).findViewById<RecyclerView>(R.id.recycler).scrollToPosition(1)
        // Idling after the scroll lets the sideways row bind the card at position 1 before
        // Jobs.tappable searches the markets list for its text.
        Jobs.idle(2)
        Jobs.tappable(from.findViewById<RecyclerView>(R.id.recycler_markets), "Big Three").performClick()
        Jobs.idle(5)
        // The interstitial is taken from `from`, the screen that was tapped, and gets a long idle
        // before its button is pressed.
        val info = Jobs.next(from, CollectionInterstitialActivity::class.java)
        Jobs.idle(20)
        info.findViewById<View>(R.id.button).performClick()
        Jobs.idle(5)
        // Every caller gets the buy form after its 30 idles, so the keypad can be pressed without
        // waiting again.
        return Jobs.next(info, CollectionBuyActivity::class.java).also { Jobs.idle(30) }
    }

    /**
     * J31: from the markets tab a funded customer, who has seen the invite link and the recurring-buy
     * introduction (Settings' recurring row), opens the Big Three collection, buys $100 of it and confirms.
     */
    @Test
    fun buysACollectionSplitByItsAllocations() {
        // The customer's "ae" flag is set while holding the StubServer lock, the same lock used
        // for the transaction written below.
        val customer = Jobs.onboarded(usd = "300").apply { synchronized(StubServer) { flags.put("ae", true) } }
        // an earlier buy on the account, which this buy's success words do not count
        val t = System.currentTimeMillis() - 86_400_000
        // The earlier trade is added only to `txs` and not to `balances`, so the USD balance stays
        // at 300 and the later check expects 300 − 100 = 200.
        synchronized(StubServer) { customer.txs += Tx(JSONObject("""{"id": "t$t", "activity": "trade", "activityState": "complete", "createDate": $t,
            "updateDate": $t, "fiatCompleteDate": $t, "fromAmount": {"units": "25", "currency": "USD"}, "toAmount": {"units": "0.004", "currency": "BTC"},
            "feeAmount": {"units": "0", "currency": "USD"}}"""), emptyMap()) }

        val main = Jobs.launch()
        main.findViewById<View>(R.id.settings_icon).performClick()
        val settings = Jobs.next(main, SettingsActivity::class.java)
        Jobs.idle(10)
        settings.findViewById<View>(R.id.portfolio_settings_recurring).performClick()
        Jobs.idle(5)
        Jobs.next(settings, RecurringBuyInterstitialActivity::class.java)
        // `main` is still the activity under Settings and the introduction, so its markets tab is
        // tapped without closing either of them.
        main.findViewById<View>(R.id.action_markets).performClick()
        Jobs.idle(30)
        val buy = buyBigThree(main)
        // the form is on screen, its keypad the height of its keys
        assertTrue(buy.findViewById<View>(R.id.keypadView).isShown && buy.findViewById<View>(R.id.keypadView).height > 0)
        // its recurring toggle follows the customer's recurring-buy feature (on at the stand-in)
        assertTrue(buy.findViewById<View>(R.id.recurring_frequency).isShown)
        "100".forEach { Jobs.key(buy, "$it").performClick(); Jobs.idle(2) }
        Jobs.idle(30)
        // the big amount field shows the typed amount
        assertEquals("$100", buy.findViewById<TextView>(R.id.focus).text.toString())
        // The keypad's own button continues to the review and its order sheet.
        buy.findViewById<KeypadView>(R.id.keypadView).button.performClick()
        Jobs.idle(30)
        // the order sheet says what will be bought, for how much
        val sheet = ShadowDialog.getLatestDialog()
        // The sheet formats the amount with two decimals ("$100.00"), while the amount field above
        // shows "$100".
        assertEquals("You will buy 3 coins for $100.00.", sheet.findViewById<TextView>(R.id.text1).text.toString())
        // "Make changes" on the review brings the form back
        val guided = buy.findViewById<GuidedCollectionBuyView>(R.id.guided_collection_buy_view)
        // "Make changes" is tapped while the sheet is still open, and the form comes back with the
        // review hidden.
        guided.makeChangesButton.performClick()
        Jobs.idle(5)
        assertTrue(buy.findViewById<View>(R.id.contentView).isShown && !guided.isShown)
        // The sheet confirmed here is the one captured before "Make changes", so the buy still
        // goes through even though the form is back on screen.
        sheet.findViewById<View>(R.id.button_confirm).performClick()
        Jobs.idle(80)

        // the review names the collection, and the order sheet's button says what it does
        assertEquals("Big Three", buy.findViewById<View>(R.id.guided_collection_buy_view).findViewById<TextView>(R.id.title).text.toString())
        // The latest dialog is fetched again after the confirmation, rather than reusing `sheet`.
        assertEquals("Buy", ShadowDialog.getLatestDialog().findViewById<Button>(R.id.button_confirm).text.toString())

        // setScale(2) is needed because BigDecimal.equals also compares scale, so "200.00" equals
        // only a value with two decimals.
        assertEquals(BigDecimal("200.00"), customer.balances["USD"]!!.setScale(2))
        assertTrue(buy.findViewById<View>(R.id.viewSwitcher).findViewById<TextView>(R.id.textView).text.startsWith("You bought 3 coins for"))
        // The set is built from every transaction's toAmount currency, including the earlier BTC
        // trade.
        assertEquals(setOf("BTC", "ETH", "LTC"), customer.txs.map { it.json.getJSONObject("toAmount").getString("currency") }.toSet())
        // both seen, the screen closes on its success and opens neither again
        assertTrue(buy.isFinishing && shadowOf(buy).nextStartedActivity == null)
        // each coin's row on the review ends in the green check, not the error cone
        assertEquals(List(3) { QuoteIconView.QuoteIconState.SuccessState }, buy.findViewById<GuidedCollectionBuyView>(R.id.guided_collection_buy_view).adapter.getCollectionItems().map { it.state })
    }

    /**
     * J31 above the balance: $300 of Big Three with $260 offers the minimum-deposit sheet and moves no money; dismissed,
     * the form is as it was; its button's $50 deposit makes the amount the new balance, $310, which buys the coins.
     */
    @Test
    fun aBuyAboveTheBalanceOffersADepositAndTakesTheNewBalance() {
        // With $260 against a $300 order, the buy is $40 short. The customer also gets a linked
        // bank, which the deposit screen needs.
        val customer = Jobs.onboarded(usd = "260").apply { banks["b1"] = Bank("b1", "Checking 1234", "plaid", true, emptyList()) }
        val buy = buyBigThree(Jobs.launch().apply { findViewById<View>(R.id.action_markets).performClick(); Jobs.idle(30) })
        val focus = buy.findViewById<TextView>(R.id.focus)
        // Continue, then Buy on the review: the sheet that comes up
        fun submit() = Jobs.payOnKeypad(buy, "").also { Jobs.idle(80) }.let { ShadowDialog.getLatestDialog() }
        "300".forEach { Jobs.key(buy, "$it").performClick(); Jobs.idle(2) }
        // payOnKeypad with an empty string adds no digits, so the submitted amount is the "300"
        // typed just before.
        val sheet = submit()
        assertTrue(sheet.isShowing)
        assertEquals("Deposit", sheet.findViewById<Button>(R.id.button).text.toString())
        // compareTo is used so that 260 matches whatever the balance's scale is. An empty `txs`
        // shows that no trade or deposit was made.
        assertTrue(BigDecimal(260).compareTo(customer.balances["USD"]) == 0 && customer.txs.isEmpty())
        // Cancelling the sheet dismisses it the way the back key would, leaving the typed amount
        // in place.
        sheet.cancel()
        Jobs.idle(10)
        assertTrue(focus.isShown && focus.text.toString() == "$300")
        // Only the new sheet's showing is checked; the Deposit tap that follows goes to `sheet`,
        // the one captured first.
        assertTrue(submit().isShowing)
        sheet.findViewById<View>(R.id.button).performClick()
        // The request is peeked before Jobs.next consumes it, so its intent can be handed back to
        // receiveResult once the deposit is done.
        val request = shadowOf(buy).peekNextStartedActivityForResult()
        val deposit = Jobs.next(buy, BankTransferActivity::class.java)
        deposit.findViewById<View>(R.id.amount_50).performClick()
        Jobs.idle(5)
        deposit.findViewById<KeypadView>(R.id.keypadView_bank_transfer_form).button.performClick()
        Jobs.idle(5)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_bank_transfer_confirm_dialog_confirm).performClick()
        // the deposit screen closes itself once its success has shown, and the system hands its result back
        repeat(100) { if (!deposit.isFinishing) Jobs.idle(1) }
        // Robolectric does not route a finished activity's result on its own, so the deposit's
        // result code and intent are delivered to `buy` under the original request.
        shadowOf(buy).receiveResult(request.intent, shadowOf(deposit).resultCode, shadowOf(deposit).resultIntent)
        Jobs.idle(10)
        // The amount becomes the new balance, 260 + 50 = 310, not the $300 first typed.
        assertEquals("$310", focus.text.toString())
        submit()
        // signum() of 0 means the balance is exactly zero after the whole $310 was spent.
        assertEquals(0, customer.balances["USD"]!!.signum())
        // Only trades are counted, because the $50 deposit adds a transaction of its own to `txs`.
        assertEquals(setOf("BTC", "ETH", "LTC"), customer.txs.filter { it.json.getString("activity") == "trade" }.map { it.json.getJSONObject("toAmount").getString("currency") }.toSet())
    }

    /** J31 after a cancelled review: a changed amount's Continue reviews it again, and Buy buys that amount. */
    @Test
    fun aCancelledReviewIsMadeAgainForTheChangedAmount() {
        val customer = Jobs.onboarded(usd = "260")
        val buy = buyBigThree(Jobs.launch().apply { findViewById<View>(R.id.action_markets).performClick(); Jobs.idle(30) })
        // Types each key with a short idle, presses Continue, waits for the review, and returns
        // the sheet then on top.
        fun review(keys: String) = keys.forEach { Jobs.key(buy, "$it").performClick(); Jobs.idle(2) }.let {
            buy.findViewById<KeypadView>(R.id.keypadView).button.performClick(); Jobs.idle(30); ShadowDialog.getLatestDialog() }
        val first = review("120")
        assertEquals("You will buy 3 coins for $120.00.", first.findViewById<TextView>(R.id.text1).text.toString())
        // Dismissing the sheet leaves the guided review underneath it on screen.
        first.findViewById<View>(R.id.button_dismiss).performClick()
        Jobs.idle(5)
        // the review under the sheet gives the form back
        buy.findViewById<GuidedCollectionBuyView>(R.id.guided_collection_buy_view).makeChangesButton.performClick()
        Jobs.idle(5)
        // Three deletes clear the three digits of "120" one at a time, so the field is empty
        // before "100" is typed.
        repeat(3) { Jobs.key(buy, "_delete").performClick(); Jobs.idle(2) }
        val second = review("100")
        assertTrue(second.isShowing)
        assertEquals("You will buy 3 coins for $100.00.", second.findViewById<TextView>(R.id.text1).text.toString())
        second.findViewById<View>(R.id.button_confirm).performClick()
        Jobs.idle(80)
        // 260 − 100 = 160, so the dismissed $120 review moved no money.
        assertEquals(BigDecimal("160.00"), customer.balances["USD"]!!.setScale(2))
        assertEquals(setOf("BTC", "ETH", "LTC"), customer.txs.map { it.json.getJSONObject("toAmount").getString("currency") }.toSet())
    }

    /** J32 for a collection: from Settings' recurring row a customer with a bank picks Big Three and schedules $50 a week. */
    @Test
    fun schedulesARecurringCollectionBuy() {
        // No USD amount is given here, and the bank is linked as the recurring order's source.
        val customer = Jobs.onboarded().apply { banks["b1"] = Bank("b1", "Checking 1234", "plaid", true, emptyList()) }

        val settings = Jobs.next(Jobs.launch().apply { findViewById<View>(R.id.settings_icon).performClick() }, SettingsActivity::class.java)
        Jobs.idle(10)
        settings.findViewById<View>(R.id.portfolio_settings_recurring).performClick()
        Jobs.idle(5)
        val intro = Jobs.next(settings, RecurringBuyInterstitialActivity::class.java)
        // The introduction's start button leads to coin selection, and buyBigThree opens the
        // collection from that screen.
        intro.findViewById<View>(R.id.start_button).performClick()
        val select = Jobs.next(intro, SelectCoinActivity::class.java)
        Jobs.idle(30)
        val buy = buyBigThree(select)
        Jobs.payOnKeypad(buy, "50")
        Jobs.idle(40)

        // single() fails unless exactly one recurring order was created.
        val order = customer.recurring.values.single()
        assertEquals("big-three", order.getString("toPurchase"))
        // No frequency is chosen in this flow, so "weekly" is the form's default.
        assertEquals("weekly", order.getString("frequency"))
        assertEquals("50", order.getJSONObject("fromAmount").getString("units"))
    }
}
