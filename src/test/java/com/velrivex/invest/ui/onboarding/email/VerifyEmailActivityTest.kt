/*
 * Checks that a verification link, sent as a browsable VIEW intent, resolves to
 * VerifyEmailActivity and that launching it marks the customer's email as verified in StubServer's
 * store. The sign-up runs first so that the store holds the email whose token builds the link.
 */
package com.velrivex.invest.ui.onboarding.email

import android.content.Intent
import android.net.Uri
import com.velrivex.invest.Jobs
import com.velrivex.invest.TestApplication
import com.velrivex.stub.server.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class VerifyEmailActivityTest {

    @Test
    fun theLinkFromTheVerificationEmailVerifiesTheAddress() {
        Jobs.signUp("verify-link@example.com")
        // single() fails the test if sign-up left anything other than exactly one email on the
        // customer.
        val email = StubServer.store.customerByEmail("verify-link@example.com")!!.emails.single()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/invest/verify/email/${email.token}"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        // The system hands the link to the activity whose intent filter matches it.
        val handler = RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)!!.activityInfo
        assertEquals(VerifyEmailActivity::class.java.name, handler.name)

        // setClassName pins the intent to the resolved activity, so buildActivity starts exactly
        // the activity that resolution picked.
        Robolectric.buildActivity(VerifyEmailActivity::class.java, link.setClassName(handler.packageName, handler.name)).setup()
        Jobs.idle()
        assertTrue(email.verified)
    }
}
