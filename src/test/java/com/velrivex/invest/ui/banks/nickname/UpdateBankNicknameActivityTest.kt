/*
 * Drives the nickname flow from Settings' bank list through the bank's page into the rename
 * screen. The result is then checked on the customer's data and on the bank page, which stays
 * open. A nickname longer than 40 characters is saved twice and must raise the same error dialog
 * each time. A short nickname then goes through, and the rename screen closes.
 */
package com.velrivex.invest.ui.banks.nickname

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.invest.ui.banks.Banks
import com.velrivex.invest.ui.banks.details.BankDetailsActivity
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
class UpdateBankNicknameActivityTest {

    /** J43: Settings, bank accounts, the bank, its nickname row: the saved nickname reaches the server and the bank's page. */
    @Test
    fun aSavedNicknameRenamesTheBank() {
        val email = "j43-${UUID.randomUUID()}@example.com"
        val customer = Jobs.onboarded(email)
        Banks.addAch()

        val banks = Jobs.settingsRow(R.id.banks_setting, BanksActivity::class.java)
        banks.findViewById<RecyclerView>(R.id.banks_recycler).getChildAt(0).performClick()
        val details = Jobs.next(banks, BankDetailsActivity::class.java)
        details.findViewById<View>(R.id.nickname_container).performClick()
        val rename = Jobs.next(details, UpdateBankNicknameActivity::class.java)
        // The rename screen shows the same description as the bank it was opened from.
        assertEquals("JPMorgan Chase ••••6789", rename.findViewById<TextView>(R.id.account_description).text.toString())

        // a nickname over 40 characters is refused each time it is saved, until a shorter one is
        rename.findViewById<EditText>(R.id.nickname_text).setText("The account the rent and the bills come from")
        // Two saves in a row prove that the second try is refused as well. The nickname typed
        // above is 44 characters long, four over the limit.
        repeat(2) {
            rename.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_save, 0)
            Jobs.idle()
            val error = ShadowDialog.getLatestDialog()
            assertTrue("save $it", error.isShowing)
            assertEquals("Use at most 40 characters.", error.findViewById<TextView>(android.R.id.message).text.toString())
            error.dismiss()
            // Lets the dismissal settle before the next save, so the next round checks a newly
            // shown dialog.
            Jobs.idle(2)
        }
        rename.findViewById<EditText>(R.id.nickname_text).setText("Rent account")
        rename.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_save, 0)
        Jobs.idle()

        // single() fails unless the customer has exactly one bank, so the rename must not add a
        // second one.
        assertEquals("Rent account", customer.banks.values.single().nickname)
        assertTrue(rename.isFinishing)
        // The bank page under the rename screen picks up the new nickname without being reopened.
        assertEquals("Rent account", details.findViewById<TextView>(R.id.nickname).text.toString())
    }
}
