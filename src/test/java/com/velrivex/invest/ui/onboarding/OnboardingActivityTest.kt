package com.velrivex.invest.ui.onboarding

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.stub.server.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.content.Intent
import android.net.Uri
import com.velrivex.invest.ui.onboarding.email.VerifyEmailActivity
import com.velrivex.invest.ui.main.MainActivity

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class OnboardingActivityTest {

    // New customers must accept the terms before anything else.
    @Before fun terms() { StubServer.store.data.put("newCustomerAcl", org.json.JSONObject().put("viewAccount", "ACCEPT_TERMS")) }
    @After fun noTerms() { StubServer.store.data.remove("newCustomerAcl") }

    private fun page(a: OnboardingActivity) = a.presenter.states.blockingFirst().currentPage
    private fun View.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    @Test
    fun aNewPersonCreatesAnAccountAndGoesThroughOnboarding() {
        val main = Jobs.launch()
        main.findViewById<View>(R.id.leftButton).performClick()
        val a = Jobs.next(main, OnboardingActivity::class.java)
        assertEquals(OnboardingStep.L1, page(a))

        val content = a.findViewById<View>(R.id.content)
        content.type(R.id.first_name, "Grace"); content.type(R.id.last_name, "Hopper")
        content.type(R.id.email, "grace@example.com"); content.type(R.id.password, "Cobol-1959!")
        content.findViewById<View>(R.id.button).performClick()
        Jobs.idle()
        assertEquals(OnboardingStep.TERMS, page(a))

        content.findViewById<CheckBox>(R.id.checkBox).isChecked = true
        Jobs.idle(2)
        content.findViewById<View>(R.id.button).performClick()
        Jobs.idle()
        assertEquals(OnboardingStep.PHONE, page(a))

        content.type(R.id.phone, "2025550123")
        Jobs.idle(2)
        content.findViewById<View>(R.id.button).performClick()
        Jobs.idle()
        // The code the server texted goes into the code sheet.
        val customer = StubServer.store.customerByEmail("grace@example.com")!!
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<TextView>(R.id.editText).setText(customer.phoneCode)
        Jobs.idle()
        assertEquals(OnboardingStep.EMAIL, page(a))

        // The person opens the link in the verification email.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/verify/email/${customer.emails.single().token}"))
        val verify = Robolectric.buildActivity(VerifyEmailActivity::class.java, link.setClass(a, VerifyEmailActivity::class.java)).setup().get()
        Jobs.idle()
        // Nothing left that the router asks for, so the link's screen goes on to the main screen,
        // while onboarding moves on to the address and date-of-birth step.
        assertEquals(MainActivity::class.java.name, shadowOf(verify).nextStartedActivity.component!!.className)
        assertEquals(OnboardingStep.L2_POLLING, page(a))
        assertEquals(View.VISIBLE, a.l2View.findViewById<View>(R.id.birthday).visibility)
    }
}
