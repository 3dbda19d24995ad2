/*
 * Checks that a customer whose account access the server marks as IDV_REQUIRED is routed to
 * IdvActivity. Camera use is allowed first, and the customer's acl is changed before the app
 * launches. After the screen's button is pressed, the test checks that the server received a scan
 * reference and now holds the check as IDV_PENDING.
 */
package com.velrivex.invest.ui.idv

import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class IdvActivityTest {

    @Test
    fun aCustomerAskedForAnIdScanScansTheirIdAndTheServerGetsTheScan() {
        Jobs.allowCamera()
        val customer = Jobs.onboarded("idv-scan@example.com").apply { acl.put("viewAccount", "IDV_REQUIRED") }
        // The app learns of the change when it next polls the customer (every 6 s); screens it opened
        // from the sign-up's customer before that come first.
        val main = Jobs.launch().also { Jobs.idle(70) }
        val idv = Jobs.routedTo(main, IdvActivity::class.java)
        idv.findViewById<android.view.View>(R.id.button).performClick()
        Jobs.idle()
        // The scan's reference reached the server, which now holds the check as pending.
        assertTrue(customer.pii.optString("scanReference").isNotEmpty())
        assertEquals("IDV_PENDING", customer.acl.getString("viewAccount"))
    }
}
