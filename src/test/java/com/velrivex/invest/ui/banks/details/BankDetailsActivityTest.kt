/*
 * Walks an onboarded customer who has one added bank through Settings' bank list, the list's add
 * button and the bank's page, then removes the bank. Each step taps a view, lets queued work run
 * with Jobs.idle, and picks up the screen the tap started with Jobs.next, so the steps must run in
 * this order. The final checks read the customer's bank map directly.
 */
package com.velrivex.invest.ui.banks.details

import android.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.invest.ui.banks.Banks
import com.velrivex.invest.ui.banks.list.BanksActivity
import com.velrivex.invest.ui.banks.plaid.LinkBankActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class BankDetailsActivityTest {

    /** J42: Settings lists the bank, whose add button opens the bank link; its page shows it and removes it. */
    @Test
    fun aListedBankIsShownThenRemoved() {
        val email = "j42-${UUID.randomUUID()}@example.com"
        val customer = Jobs.onboarded(email)
        // Gives the customer the one bank that both the list and the page are expected to show.
        Banks.addAch()

        val banks = Jobs.settingsRow(R.id.banks_setting, BanksActivity::class.java)
        val list = banks.findViewById<RecyclerView>(R.id.banks_recycler)
        // Passing the list's texts as the message shows everything on screen when the expected
        // description is missing.
        assertTrue(Jobs.texts(list).toString(), Jobs.texts(list).contains("JPMorgan Chase ••••6789"))
        banks.findViewById<View>(R.id.fab_add_bank).performClick()
        Jobs.idle(2)
        // Reading nextStartedActivity takes that intent off the shadow's queue, so the Jobs.next
        // below meets the screen opened by the row tap.
        assertEquals(LinkBankActivity::class.java.name, shadowOf(banks).nextStartedActivity?.component?.className)
        list.getChildAt(0).performClick()
        val details = Jobs.next(banks, BankDetailsActivity::class.java)
        assertEquals("JPMorgan Chase ••••6789", details.findViewById<TextView>(R.id.account_description).text.toString())

        Jobs.tappable(details.findViewById(android.R.id.content), details.getString(R.string.design_action_remove)).performClick()
        // Lets the confirmation dialog come up; its positive button is the one that removes the
        // bank.
        Jobs.idle(2)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Jobs.idle()
        assertTrue(customer.banks.isEmpty())
        // Removing the bank also closes its page.
        assertTrue(details.isFinishing)
    }
}
