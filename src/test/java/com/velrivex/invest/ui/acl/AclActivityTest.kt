/*
 * Locks one permission on an onboarded customer's server record and checks that the app routes to
 * AclActivity with the server's reason.
 */
package com.velrivex.invest.ui.acl

import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class AclActivityTest {

    @Test
    fun aCustomerWhoseAccountIsRestrictedSeesTheServersNotice() {
        Jobs.onboarded("acl-notice@example.com").apply { acl.put("viewAccount", "ACCOUNT_LOCKED") }
        // The app learns of the change when it next polls the customer (every 6 s); screens it opened
        // from the sign-up's customer before that come first.
        val main = Jobs.launch().also { Jobs.idle(70) }
        val notice = Jobs.routedTo(main, AclActivity::class.java)
        val texts = Jobs.texts(notice.findViewById(android.R.id.content))
        // The notice joins the permission name and its code as set above; the texts list is the
        // failure message.
        assertTrue(texts.toString(), texts.contains("viewAccount is unavailable for your account (ACCOUNT_LOCKED). Contact support to learn more."))
    }
}
