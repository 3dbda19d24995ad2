/*
 * Checks that a signed-up customer who has not seen the offer gets the bonanza sheet when the app
 * launches while the profile-preference gate is true. Declining the sheet closes it, and the next
 * launch does not show it again. The test waits for the app's first fetch to store the gate before
 * setting it, so that fetch cannot overwrite the value the test sets.
 */
package com.velrivex.invest.ui.main

import android.view.View
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.invest.appComponent
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class BonanzaSheetTest {

    @Test
    fun whileTheGateIsStoredOnANewCustomerGetsTheSheetOnceAndCanDeclineIt() {
        Jobs.signUp("bonanza@example.com", offerSeen = false)
        // The flag as a fetch inside the gate's date window would have stored it, over this start's fetch.
        val gate = RuntimeEnvironment.getApplication().appComponent().getProfilePreference()
        repeat(100) { if (gate.getValue() == null) Jobs.idle(1) }
        gate.setValue(true)
        Jobs.launch()

        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        // The failure message lists every text in the dialog, so a wrong dialog shows what it
        // held.
        assertTrue(Jobs.texts(sheet.window!!.decorView).toString(), sheet.findViewById<View>(R.id.get_coin) != null)
        sheet.findViewById<View>(R.id.no_thanks).performClick()
        Jobs.idle()
        assertFalse(sheet.isShowing)

        Jobs.launch()
        // Dialogs from the first launch stay in the shown list but no longer show, so only a new
        // showing sheet with the decline button fails this check.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(R.id.no_thanks) != null })
    }
}
