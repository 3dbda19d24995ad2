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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class BankDetailsActivityTest {

    /** J42: Settings lists the bank; its page shows it and removes it. */
    @Test
    fun aListedBankIsShownThenRemoved() {
        val email = "j42-${UUID.randomUUID()}@example.com"
        val customer = Jobs.onboarded(email)
        Banks.addAch()

        val banks = Jobs.settingsRow(R.id.banks_setting, BanksActivity::class.java)
        val list = banks.findViewById<RecyclerView>(R.id.banks_recycler)
        assertTrue(Jobs.texts(list).toString(), Jobs.texts(list).contains("JPMorgan Chase ••••6789"))
        list.getChildAt(0).performClick()
        val details = Jobs.next(banks, BankDetailsActivity::class.java)
        assertEquals("JPMorgan Chase ••••6789", details.findViewById<TextView>(R.id.account_description).text.toString())

        details.findViewById<View>(R.id.delete_container).performClick()
        Jobs.idle(2)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Jobs.idle()
        assertTrue(customer.banks.isEmpty())
        assertTrue(details.isFinishing)
    }
}
