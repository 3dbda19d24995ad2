/*
 * Checks that a recently published coin makes the main screen start the new-coins screen once,
 * listing only that coin and opening its detail page. The test resets the stub server before and
 * after, and marks the USDC currency as published two days ago. It then resyncs currencies through
 * the app component. It builds the started screen from its intent by class name, since the test
 * cannot name the class directly. A final launch checks the screen is not started again after the
 * coin was viewed.
 */
package com.velrivex.invest.ui.meetthenewcoins

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.invest.component.AppComponent
import com.velrivex.invest.ui.markets.details.MarketDetailActivity
import com.velrivex.stub.server.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class MeetTheNewCoinsActivityTest {

    @After
    fun restoreServer() = StubServer.reset()

    /** J26: a person with coins published in the last three weeks and not yet viewed sees the new-coins screen from the main screen, once. */
    @Test
    fun newCoinsScreenListsTheCoinsPublishedInTheLastThreeWeeksAndOpensOne() {
        StubServer.reset()
        val currencies = StubServer.store.data.getJSONArray("currencies")
        (0 until currencies.length()).map { currencies.getJSONObject(it) }.first { it.getString("code") == "USDC" }
            .put("publishedAt", System.currentTimeMillis() - 2 * 86_400_000L)
        val main = Jobs.launch()
        // The app synced the currencies as it started, before this change: sync again as InvestService does on start.
        (RuntimeEnvironment.getApplication().getSystemService("com.velrivex.invest.INJECTOR") as AppComponent)
            .getFundRepository().syncCurrencies().blockingAwait()
        // The idle lets the main screen react to the resynced currencies before its started
        // intents are read.
        Jobs.idle()

        // The class is internal to the app; the test names it.
        val name = "com.velrivex.invest.ui.meetthenewcoins.MeetTheNewCoinsActivity"
        // Drains every intent the main activity started; single fails if the new-coins screen was
        // started zero times or more than once.
        val intent = generateSequence { shadowOf(main).nextStartedActivity }.single { it.component!!.className == name }
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get().also { Jobs.idle() }
        val list = screen.findViewById<RecyclerView>(R.id.recycler_coins)
        assertEquals(1, list.adapter!!.itemCount)
        assertTrue(Jobs.texts(list).contains("USD Coin"))
        // The message must mention the count of new coins, 1.
        assertTrue(screen.findViewById<TextView>(R.id.text_message).text.contains("1"))

        list.getChildAt(0).findViewById<View>(R.id.container).performClick()
        // Tapping the row starts the detail page and finishes this screen.
        assertEquals(MarketDetailActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)

        // viewed: the main screen does not show them again
        val again = Jobs.launch()
        // The drained intents of the new launch must not include the new-coins screen.
        assertTrue(generateSequence { shadowOf(again).nextStartedActivity }.none { it.component!!.className == name })
    }
}
