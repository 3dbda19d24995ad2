/*
 * Checks the transaction detail screen: a new customer deposits 100 and buys BTC, and tapping the
 * first transaction row of MainActivity opens TransactionDetailActivity. Its title and its Total,
 * Fees, Status and Reference ID rows must match the purchase, with buy's result as the reference.
 */
package com.velrivex.invest.ui.transactions.detail

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.invest.ui.portfolio.Ledger
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class, qualifiers = "w400dp-h2000dp")
class TransactionDetailActivityTest {

    /** J36: a buy on the portfolio's transactions card opens its detail. */
    @Test
    fun aRowOpensItsTransaction() {
        val ledger = Ledger("detail-${System.nanoTime()}@example.com")
        ledger.deposit("100")
        val bought = ledger.buy("BTC", 4000)

        val main = Jobs.launch().also { Jobs.idle(30) }
        main.findViewById<android.view.View>(R.id.transaction1).performClick()
        val detail = Jobs.next(main, TransactionDetailActivity::class.java).also { Jobs.idle(20) }

        assertEquals("Bought Bitcoin", detail.findViewById<TextView>(R.id.toolbar_title).text.toString())
        // Texts are paired in order as label then value, so Total and $40.00 become one entry; one
        // extra text would shift every later pair.
        val rows = Jobs.texts(detail.findViewById<RecyclerView>(R.id.recycler)).chunked(2).associate { it[0] to it[1] }
        assertEquals(listOf("$40.00", "$0.60", "Complete", bought), listOf("Total", "Fees", "Status", "Reference ID").map { rows[it] })
    }
}
