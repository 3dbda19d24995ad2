/*
 * Checks a statement request from Settings: a new customer makes one deposit and the statements
 * screen is opened from its settings row. The yearly button must then both print a line naming one
 * transaction and the customer's email, and show the confirmation toast.
 */
package com.velrivex.invest.ui.taxes

import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.invest.ui.portfolio.Ledger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.PrintStream

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class RequestStatementsActivityTest {

    /** J37: from Settings, a request for this year's statement reaches the stand-in, which emails it. */
    @Test
    fun requestsThisYearsStatement() {
        val ledger = Ledger("statement-${System.nanoTime()}@example.com")
        ledger.deposit("20")
        val statements = Jobs.settingsRow(R.id.statement_setting, RequestStatementsActivity::class.java)

        val out = System.out
        // Standard output is captured only around the tap and the wait, and finally restores it
        // even when the click throws, so later output goes to the console again.
        val log = ByteArrayOutputStream().also { System.setOut(PrintStream(it, true)) }
        try {
            statements.findViewById<android.view.View>(R.id.yearly_button).performClick()
            Jobs.idle(20)
        } finally {
            System.setOut(out)
        }
        // The captured log is the assertion message, so a failure shows what was printed.
        assertTrue(log.toString(), log.toString().contains("statement of 1 transaction(s) this year emailed to ${ledger.customer.email}"))
        assertEquals(statements.getString(R.string.settings_statement_confirmation), ShadowToast.getTextOfLatestToast())
    }
}
