package com.velrivex.invest.ui.portfolio

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.invest.ui.InvestService
import com.velrivex.invest.ui.markets.details.MarketDetailActivity
import com.velrivex.invest.ui.portfolio.cards.TransactionCardView
import com.velrivex.invest.AndroidApplication
import com.velrivex.invest.moshi.BigDecimalAdapter
import com.velrivex.invest.moshi.BigIntegerAdapter
import com.velrivex.invest.moshi.DateAdapter
import com.velrivex.invest.moshi.UriAdapter
import com.velrivex.invest.ws.rates.IORateSocket
import com.velrivex.invest.ws.transactions.IOTransactionSocket
import com.velrivex.stub.server.StubServer
import com.squareup.moshi.Moshi
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import java.math.RoundingMode
import java.util.Date
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class, qualifiers = "w400dp-h2000dp")
class PortfolioResyncTest {

    /** J1, J34 and J25: after two syncs and a balance push, the portfolio's total and the coin page's balance and average cost are the server's. */
    @Test
    fun afterTwoSyncsAndABalancePushThePortfolioIsTheServers() {
        val ledger = Ledger("resync-${System.nanoTime()}@example.com")
        ledger.deposit("100")
        ledger.buy("BTC", 4000)
        val main = Jobs.launch().also { Jobs.idle(30) }
        // the app opened again, twice, with a buy between: the service, bound anew, syncs each time
        val sync = { Robolectric.setupService(InvestService::class.java).onBind(Intent(main, InvestService::class.java)); Jobs.idle(20) }
        sync()
        ledger.buy("BTC", 2000)
        sync()
        ledger.deposit("10") // the server pushes the balances
        Jobs.idle(20)
        // the total: the server's dollars and coins at its price (which may have ticked since the app's)
        val rates = StubServer.store.ratesDoc().getJSONArray("data")
        val price = (0 until rates.length()).map { rates.getJSONObject(it) }.first { it.getString("id") == "BTC" }
                .getJSONObject("attributes").getJSONObject("price").getString("units").toDouble()
        val held = ledger.customer.balances.let { it.getValue("USD").toDouble() + it.getValue("BTC").toDouble() * price }
        val total = main.findViewById<TextView>(R.id.textview_portfolio_main_balance).text.toString()
        assertEquals(total, held, total.replace(Regex("[$,]"), "").toDouble(), 1.0)

        main.startActivity(MarketDetailActivity.createIntent(main, "BTC"))
        val detail = Jobs.next(main, MarketDetailActivity::class.java).also { Jobs.idle(20) }
        assertEquals("${ledger.customer.balances.getValue("BTC")} BTC", detail.findViewById<TextView>(R.id.text_assets_balance).text.toString())
        // the average price paid over both buys, as the server's cost base holds it
        val buys = ledger.customer.txs.map { it.json }.filter { it.getString("activity") == "trade" }
        val paid = buys.sumOf { it.getJSONObject("fromAmount").getString("units").toBigDecimal() }
        val bought = buys.sumOf { it.getJSONObject("toAmount").getString("units").toBigDecimal() }
        assertEquals("$%,.2f".format(paid.divide(bought, 2, RoundingMode.HALF_UP)), detail.findViewById<TextView>(R.id.text_assets_average_cost).text.toString())
    }

    /** J34: a gift the server pushes on the transactions channel shows in the portfolio's activity. */
    @Test
    fun aPushedGiftShowsInTheActivity() {
        val ledger = Ledger("gift-${System.nanoTime()}@example.com")
        ledger.deposit("100")
        val main = Jobs.launch().also { Jobs.idle(30) }
        val btc = JSONObject().put("units", "0.0025").put("currency", "BTC")
        val now = System.currentTimeMillis()
        val gift = JSONObject(ledger.customer.txs.first().json.toString()).apply { remove("id") }.put("createDate", now).put("updateDate", now)
                .put("activity", "receive").put("activityMethod", "gift").put("toAmount", btc).put("receivedAmount", btc)
        val cards = main.findViewById<RecyclerView>(R.id.recycler_portfolio)
        val card = (0 until cards.childCount).map { cards.getChildAt(it) }.filterIsInstance<TransactionCardView>().single()
        // a push before the app's socket is up is lost: push until it shows
        assertTrue(Jobs.texts(card).toString(), (1..30).any {
            StubServer.push(ledger.customer.id, "transactions", JSONObject().put("data", JSONArray().put(
                    JSONObject().put("type", "transaction").put("id", "gift-1").put("attributes", gift))))
            Jobs.idle(2)
            Jobs.texts(card).any { it.startsWith("0.0025") }
        })
    }

    /** J1: on the shared socket a transaction without dates is skipped, not the stream's end; a transactions listener that stops leaves the rates coming. */
    @Test
    fun theSocketsListenersOutliveAnUndatedTransactionAndEachOther() {
        val ledger = Ledger("sockets-${System.nanoTime()}@example.com")
        ledger.deposit("100")
        Jobs.launch()
        val socket = (RuntimeEnvironment.getApplication() as AndroidApplication).webSocket
        // the Moshi that AppModule.provideMoshi hands the sockets
        val moshi = Moshi.Builder().add(BigDecimalAdapter()).add(BigIntegerAdapter()).add(Date::class.java, DateAdapter()).add(UriAdapter()).build()
        val rates = IORateSocket(socket, moshi).listenToRates().test()
        val push = { StubServer.push(null, "rates", StubServer.store.ratesDoc()); Jobs.idle(2) }
        (1..30).forEach { if (rates.valueCount() == 0) push() }

        val transactions = IOTransactionSocket(socket, moshi).listenToTransactions().test()
        val deposit = JSONObject(ledger.customer.txs.first().json.toString())
        val id = deposit.remove("id")
        listOf(JSONObject(deposit.toString()).apply { remove("updateDate") }, deposit).forEach {
            StubServer.push(ledger.customer.id, "transactions", JSONObject().put("data", JSONArray().put(
                    JSONObject().put("type", "transaction").put("id", id).put("attributes", it))))
        }
        transactions.awaitCount(1).assertNoErrors().assertValueCount(1)

        transactions.dispose()
        val heard = rates.valueCount()
        push()
        assertTrue(rates.awaitCount(heard + 1).valueCount() > heard)
    }
}
