/*
 * Robolectric tests for the markets editor opened from the markets page toolbar. One drags
 * Ethereum above Bitcoin with synthetic touch events, saves, and checks the new order on the live
 * markets page. The other toggles each editable item's visibility switch and checks the Save menu
 * item's enabled state. touch() builds a MotionEvent at the current uptime, dispatches it to the
 * recycler and idles once, so the list handles each step before the next.
 */
package com.velrivex.invest.ui.markets.edit

import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.invest.domain.market.item.EditableMarketItem
import com.velrivex.invest.ui.markets.MarketsViewTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class MarketsEditActivityTest {

    private fun touch(list: RecyclerView, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        // The coordinates are in the recycler's own space, which is why callers add each row's
        // offset. Down time and event time are both now, with no meta state.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
        Jobs.idle(1)
    }

    /** J24: the markets page's Edit opens the editor; dragging Ethereum by its handle above Bitcoin and saving reorders the markets page. */
    @Test
    fun draggingACoinAndSavingReordersTheMarketsPage() {
        val main = Jobs.launch()
        val markets = MarketsViewTest.open(main)
        assertEquals(listOf("BTC", "ETH"), MarketsViewTest.coins(markets).take(2).map { it.currency.code })
        markets.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_edit, 0)
        val editor = Jobs.next(main, MarketsEditActivity::class.java)
        val list = editor.findViewById<RecyclerView>(R.id.recycler)
        assertTrue(Jobs.texts(list).containsAll(listOf("Coins", "Reset", "Bitcoin", "Ethereum")))

        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        val bitcoin = rows.first { Jobs.texts(it).contains("Bitcoin") }
        val ethereum = rows.first { Jobs.texts(it).contains("Ethereum") }
        val handle = ethereum.findViewById<ImageView>(R.id.dragger)
        assertNotNull(handle.drawable)
        // This is the handle's centre in list coordinates: the row's offset plus the handle's
        // offset within the row.
        val x = ethereum.left + handle.left + handle.width / 2f
        val y = ethereum.top + handle.top + handle.height / 2f
        touch(list, MotionEvent.ACTION_DOWN, x, y)
        // Moves up in four equal steps to 10 px above Bitcoin's top. For example, rows 100 px
        // apart give steps of (100 + 10) / 4 = 27.5 px.
        for (step in 1..4) touch(list, MotionEvent.ACTION_MOVE, x, y - step * (ethereum.top - bitcoin.top + 10) / 4f)
        // Releases at the final point, above Bitcoin's row.
        touch(list, MotionEvent.ACTION_UP, x, y - (ethereum.top - bitcoin.top + 10))
        assertTrue(editor.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_save).isEnabled)

        editor.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_save, 0)
        Jobs.idle(5)
        assertTrue(editor.isFinishing)
        // The markets view captured before the editor opened now lists ETH first, so the save
        // reached the live page.
        assertEquals(listOf("ETH", "BTC"), MarketsViewTest.coins(markets).take(2).map { it.currency.code })
    }

    /** J24: hiding every coin and collection turns Save off; showing one again turns it back on. */
    @Test
    fun saveIsOffWhileNothingIsShown() {
        val main = Jobs.launch()
        MarketsViewTest.open(main).findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_edit, 0)
        val editor = Jobs.next(main, MarketsEditActivity::class.java)
        val list = editor.findViewById<RecyclerView>(R.id.recycler)
        val adapter = list.adapter as MarketsEditAdapter
        // Scrolls first because findViewHolderForAdapterPosition finds only bound holders; an
        // off-screen row would give null and fail the !!.
        val tap = { position: Int ->
            list.scrollToPosition(position)
            Jobs.idle(1)
            list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.visibilitySwitch).performClick()
        }
        val save = editor.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_save)
        // Keeps the positions of editable items only, skipping items of other types such as the
        // coins header.
        val rows = adapter.items.indices.filter { adapter.items[it] is EditableMarketItem }
        // One tap on each switch hides them all, leaving nothing shown.
        rows.forEach { tap(it) }
        assertFalse(save.isEnabled)
        // Tapping the last row again shows one item, and that one is enough to turn Save back on.
        tap(rows.last())
        assertTrue(save.isEnabled)
    }
}
