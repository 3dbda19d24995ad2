/*
 * Signs up a customer, opens the limits screen from settings and checks the first four texts in
 * its list. Each limit's label is followed by how much of the cap carried by StubServer's customer
 * has been used.
 */
package com.velrivex.invest.ui.settings.limits

import android.support.v7.widget.RecyclerView
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class LimitsActivityTest {

    @Test
    fun limitsShowTheCapsTheServersCustomerCarries() {
        Jobs.signUp("limits@example.com")
        val limits = Jobs.settingsRow(R.id.limits_setting, LimitsActivity::class.java)

        val texts = Jobs.texts(limits.findViewById<RecyclerView>(R.id.recycler))
        // take(4) limits the check to the deposit and withdrawal rows, whatever follows them; a
        // fresh customer has used $0.00 of each.
        assertEquals(listOf("Deposit limit", "$0.00 of $10,000.00 used", "Withdrawal limit", "$0.00 of $25,000.00 used"), texts.take(4))
    }
}
