/*
 * Checks the full transaction list: six deposits are made before MainActivity starts, and the
 * view-all control opens AllTransactionsActivity. Its list must show all six amounts newest first,
 * then a later deposit at the top without the screen being reopened.
 */
package com.velrivex.invest.ui.transactions

import android.support.v7.widget.RecyclerView
import android.view.View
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
class AllTransactionsActivityTest {

    /** J35: with more than five transactions, the card's "view all" lists every one of them, and one pushed later. */
    @Test
    fun viewAllListsEveryTransaction() {
        val ledger = Ledger("all-${System.nanoTime()}@example.com")
        (1..6).forEach { ledger.deposit("1$it") }

        val main = Jobs.launch().also { Jobs.idle(30) }
        main.findViewById<android.view.View>(R.id.view_all).performClick()
        Jobs.idle(2)
        val all = Jobs.next(main, AllTransactionsActivity::class.java).also { Jobs.idle(30) }

        val list = all.findViewById<RecyclerView>(R.id.all_transactions_recycler)
        assertEquals(6, list.adapter!!.itemCount)
        assertEquals(listOf("$16.00", "$15.00", "$14.00", "$13.00", "$12.00", "$11.00"), Jobs.texts(list).filter { it.startsWith("$") })
        // the most recent row is marked as the list's last item, which draws no divider
        assertEquals(listOf(View.GONE, View.VISIBLE), (0..1).map { list.getChildAt(it).findViewById<View>(R.id.delimiter).visibility })

        ledger.deposit("17")
        Jobs.idle(30)
        assertEquals("$17.00", Jobs.texts(list).first { it.startsWith("$") })
    }
}
