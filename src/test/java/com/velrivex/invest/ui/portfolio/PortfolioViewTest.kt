package com.velrivex.invest.ui.portfolio

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.invest.ui.allocations.AllocationsSmartView
import com.velrivex.invest.ui.portfolio.cards.TransactionCardView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class, qualifiers = "w400dp-h2000dp")
class PortfolioViewTest {

    /** J34: signed in, the portfolio shows the server's balances, allocation and transactions, and a pushed one. */
    @Test
    fun showsTheCustomersBalancesAllocationAndTransactions() {
        val ledger = Ledger("portfolio-${System.nanoTime()}@example.com")
        ledger.deposit("100")
        ledger.buy("BTC", 4000)

        val main = Jobs.launch().also { Jobs.idle(30) }
        val cards = main.findViewById<RecyclerView>(R.id.recycler_portfolio)
        val card = (0 until cards.childCount).map { cards.getChildAt(it) }.filterIsInstance<TransactionCardView>().single()
        assertEquals(View.GONE, main.findViewById<View>(R.id.sign_in_container).visibility)
        assertEquals("$60.00", main.findViewById<TextView>(R.id.text_price).text.toString())
        val chart = main.findViewById<AllocationsSmartView>(R.id.piechart_portfolio_allocations)
        assertEquals("BTC", chart.data.dataSet.getEntryForIndex(0).label)
        assertTrue(Jobs.texts(card).containsAll(listOf("Bought BTC", "$40.00", "Deposited", "$100.00")))

        ledger.deposit("25")
        Jobs.idle(80) // past the next customer poll, whose answer may cross the pushed balance
        assertEquals(listOf("Deposited", "$25.00"), Jobs.texts(card).filter { it.isNotEmpty() }.let { listOf(it[0], it[2]) })
        assertEquals("$85.00", main.findViewById<TextView>(R.id.text_price).text.toString())
    }
}
