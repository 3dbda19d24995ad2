/*
 * Covers recurring buys end to end: scheduling one from Settings through coin selection and the
 * buy keypad, then listing, pausing, resuming and deleting one. The customer and its banks, orders
 * and transactions are plain objects in the StubServer store. The tests seed them directly and
 * read results back from them. Robolectric only records the intent when a screen is started, so
 * some screens are built with Robolectric.buildActivity from that intent. This also gives a
 * controller that can drive pause, stop, restart and resume.
 */
package com.velrivex.invest.ui.recurring

import android.support.v7.widget.RecyclerView
import android.view.View
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.invest.ui.buy.BuyActivity
import com.velrivex.invest.ui.recurring.interstitial.RecurringBuyInterstitialActivity
import com.velrivex.invest.ui.settings.SettingsActivity
import com.velrivex.stub.server.Bank
import com.velrivex.stub.server.Tx
import com.velrivex.invest.domain.chart.ChartRange
import android.widget.TextView
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import android.app.AlertDialog
import com.velrivex.invest.appComponent
import com.velrivex.invest.domain.actions.CreateRecurringOrderAction
import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.models.RecurringCurrencyType
import io.reactivex.Flowable
import java.math.BigDecimal
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class RecurringBuyTest {

    /** J32: from Settings' recurring row a customer with a bank picks Bitcoin and schedules $25 a week. */
    @Test
    fun schedulesAWeeklyBitcoinBuyFromSettings() {
        // A bank is added to the store's customer so the customer has one when buying.
        val customer = Jobs.onboarded().apply { banks["b1"] = Bank("b1", "Checking 1234", "plaid", true, emptyList()) }

        val main = Jobs.launch()
        main.findViewById<View>(R.id.settings_icon).performClick()
        val settings = Jobs.next(main, SettingsActivity::class.java)
        Jobs.idle(10)
        settings.findViewById<View>(R.id.portfolio_settings_recurring).performClick()
        Jobs.idle(5)
        val info = Jobs.next(settings, RecurringBuyInterstitialActivity::class.java)
        info.findViewById<View>(R.id.start_button).performClick()
        // setup runs the lifecycle up to resumed, and the controller is kept for the lifecycle
        // round-trip further down.
        val selectScreen = Robolectric.buildActivity(SelectCoinActivity::class.java, shadowOf(info).nextStartedActivity).setup()
        val select = selectScreen.get()
        Jobs.idle(50)
        // the day's changes are picked, and the screen stays on them through the next sync
        select.findViewById<View>(R.id.textview_date_picker_1).performClick()
        Jobs.idle(5)
        val ranges = mutableListOf<ChartRange?>()
        // Every state emitted while subscribed adds its range to the list, so a reset during the
        // sync would show up here.
        val shown = select.presenter.states.subscribe { ranges += it.range }
        // blockingAwait returns only when the sync has finished, so its effect is captured before
        // the subscription is disposed.
        RuntimeEnvironment.getApplication().appComponent().getFundRepository().syncCurrencies().blockingAwait()
        Jobs.idle(10)
        shown.dispose()
        // distinct collapses repeats, so any range other than DAY emitted during the sync would
        // make the list longer than one.
        assertEquals(listOf(ChartRange.DAY), ranges.distinct())
        select.findViewById<RecyclerView>(R.id.recycler_markets).scrollToPosition(4)
        Jobs.idle(2)
        // a coin's change switched between dollars and percent stays so when the screen is left and come back to
        select.findViewById<View>(R.id.currency_change).performClick()
        Jobs.idle(5)
        // The value read after the toggle is what the screen must still show after being stopped
        // and restarted.
        val percent = select.presenter.states.value!!.showPercentChange
        // Takes the activity off screen and back without recreating it, which is the path of a
        // person leaving and returning.
        selectScreen.pause().stop().restart().resume()
        Jobs.idle(5)
        assertEquals(percent, select.presenter.states.value!!.showPercentChange)
        // tappable finds the view in the market list that carries the Bitcoin label.
        Jobs.tappable(select.findViewById<RecyclerView>(R.id.recycler_markets), "Bitcoin").performClick()
        Jobs.idle(5)
        val buy = Jobs.next(select, BuyActivity::class.java)
        Jobs.idle(30)
        // payOnKeypad enters the amount on the buy screen's keypad; the check below then reads the
        // latest dialog's title.
        Jobs.payOnKeypad(buy, "25")
        // the sheet that was confirmed said what it schedules
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.recurring_buy_title).text.contains("$25.00"))
        Jobs.idle(40)

        // single fails if the store holds no recurring order or more than one.
        val order = customer.recurring.values.single()
        assertEquals("BTC", order.getString("toPurchase"))
        assertEquals("weekly", order.getString("frequency"))
        // The amount is stored as the string units of a money object.
        assertEquals("25", order.getJSONObject("fromAmount").getString("units"))
    }

    /** J33: Settings' recurring row lists the customer's recurring buy; its details pause it, then delete it. */
    @Test
    @Config(qualifiers = "h800dp")
    fun pausesAndDeletesARecurringBuy() {
        val customer = Jobs.onboarded().apply { banks["b1"] = Bank("b1", "Checking 1234", "plaid", true, emptyList()) }
        // set up as J32 sets it up, through the app's own OrderManager (which keeps it, as after J32)
        Flowable.just(CreateRecurringOrderAction("b1", "BTC", Money(BigDecimal("25"), "USD"), "weekly", 1, null, type = RecurringCurrencyType.COIN))
            .compose(RuntimeEnvironment.getApplication().appComponent().getRateUseCase().createRecurringOrderTransformer).blockingLast()
        val id = customer.recurring.keys.single()
        // two buys it has made, and every status the server is asked to set from here on
        listOf(1L, 2L).map { System.currentTimeMillis() - it * 86_400_000 }.forEach { t ->
            customer.txs += Tx(JSONObject("""{"id": "t$t", "activity": "trade", "activityState": "complete", "recurringOrderId": "$id",
                "createDate": $t, "updateDate": $t, "fiatCompleteDate": $t, "fromAmount": {"units": "25", "currency": "USD"},
                "toAmount": {"units": "0.004", "currency": "BTC"}, "feeAmount": {"units": "0", "currency": "USD"}}"""), emptyMap())
        }
        val statuses = mutableListOf<Any?>()
        // The stored order is replaced by a copy whose put records every status value in order. A
        // status that is set twice or set back therefore shows up, not just the final one.
        customer.recurring[id] = object : JSONObject(customer.recurring[id]!!.toString()) {
            override fun put(name: String, value: Any?): JSONObject = super.put(name, value).also { if (name == "status") statuses += value }
        }

        val main = Jobs.launch()
        main.findViewById<View>(R.id.settings_icon).performClick()
        val settings = Jobs.next(main, SettingsActivity::class.java)
        Jobs.idle(60)
        settings.findViewById<View>(R.id.portfolio_settings_recurring).performClick()
        Jobs.idle(5)
        val list = Jobs.next(settings, RecurringBuysActivity::class.java)
        Jobs.idle(20)
        list.findViewById<RecyclerView>(R.id.recurring_recycler).getChildAt(0).performClick()
        Jobs.idle(5)
        // Built from the intent the list row started, in the same way as the coin selection screen
        // above.
        val screen = Robolectric.buildActivity(RecurringBuyDetailsActivity::class.java, shadowOf(list).nextStartedActivity).setup()
        val details = screen.get()
        Jobs.idle(40)
        // Scrolling to the last item binds the bottom rows, which are the ones compared next.
        val rows = details.findViewById<RecyclerView>(R.id.recycler_details).apply { scrollToPosition(adapter!!.itemCount - 1) }
        Jobs.idle(2)
        // the most recent buy (listed first) is marked as the last item: no divider under it
        assertEquals(View.GONE, rows.getChildAt(rows.childCount - 2).findViewById<View>(R.id.delimiter).visibility)
        assertEquals(View.VISIBLE, rows.getChildAt(rows.childCount - 1).findViewById<View>(R.id.delimiter).visibility)
        // A single tap pauses the order, and the server's status is read back.
        details.findViewById<View>(R.id.pause_switch).performClick()
        Jobs.idle(20)
        assertEquals("paused", customer.recurring[id]!!.getString("status"))
        // leaving the screen and coming back sends nothing; resuming it, then the next sync, leave it active
        screen.pause().stop().restart().resume()
        Jobs.idle(20)
        // The second tap resumes the order.
        details.findViewById<View>(R.id.pause_switch).performClick()
        Jobs.idle(20)
        RuntimeEnvironment.getApplication().appComponent().getFundRepository().syncCurrencies().blockingAwait()
        Jobs.idle(20)
        // Exactly one paused and one active status were put, so the lifecycle round-trip and the
        // sync added none.
        assertEquals(listOf<Any?>("paused", "active"), statuses)
        assertEquals("active", customer.recurring[id]!!.getString("status"))

        Jobs.tappable(details.findViewById<RecyclerView>(R.id.recycler_details), details.getString(R.string.recurring_buy_delete)).performClick()
        Jobs.idle(5)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Jobs.idle(20)
        // Confirming removes the order from the store and closes the details screen.
        assertTrue(customer.recurring.isEmpty())
        assertTrue(details.isFinishing)
    }
}
