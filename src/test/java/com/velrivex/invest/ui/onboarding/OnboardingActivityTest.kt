/*
 * Robolectric journeys through OnboardingActivity against the stub server. They cover a new person
 * signing up through the terms, phone, email, address and bank steps, and existing customers
 * routed to accept new terms, with or without an ID check. They also cover closing from the terms
 * step and the address step's checks. Every test adds an ACCEPT_TERMS rule to the stub's
 * new-customer access data and removes it afterwards. page() reads the presenter's current step,
 * and type() commits text as a keyboard would. Steps move on only after Jobs.idle lets queued work
 * run, so each assert follows an idle call.
 */
package com.velrivex.invest.ui.onboarding

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.stub.server.StubServer
import org.junit.After
import com.velrivex.invest.appComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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
import com.velrivex.invest.ui.banks.banktransfer.BankTransferActivity
import com.velrivex.invest.ui.idv.IdvActivity
import android.content.DialogInterface
import android.widget.DatePicker
import android.widget.ImageButton
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.text.method.PasswordTransformationMethod
import android.view.inputmethod.EditorInfo

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class OnboardingActivityTest {

    // New customers must accept the terms before anything else.
    @Before fun terms() { StubServer.store.data.put("newCustomerAcl", org.json.JSONObject().put("viewAccount", "ACCEPT_TERMS")) }
    @After fun noTerms() { StubServer.store.data.remove("newCustomerAcl") }

    /**
     * A getter, so each use reads the component of the current application.
     */
    private val app get() = org.robolectric.RuntimeEnvironment.getApplication().appComponent()
    /**
     * Takes the first state the presenter's stream gives, read synchronously.
     */
    private fun page(a: OnboardingActivity) = a.presenter.states.blockingFirst().currentPage
    // Typed as a keyboard types: through the field's input connection, which only a text editor has.
    private fun View.type(id: Int, text: String) {
        // commitText with cursor position 1 leaves the cursor after the text; the !! fails for a
        // view that returns no connection.
        findViewById<TextView>(id).onCreateInputConnection(EditorInfo())!!.commitText(text, 1)
    }

    @Test
    fun aNewPersonCreatesAnAccountAndGoesThroughOnboarding() {
        val main = Jobs.launch()
        main.findViewById<View>(R.id.leftButton).performClick()
        val a = Jobs.next(main, OnboardingActivity::class.java)
        // The left button on the signed-out main screen opens onboarding at the first step.
        assertEquals(OnboardingStep.L1, page(a))

        val content = a.findViewById<View>(R.id.content)
        content.type(R.id.first_name, "Grace"); content.type(R.id.last_name, "Hopper")
        content.type(R.id.email, "grace@example.com"); content.type(R.id.password, "Cobol-1959!")
        // The password field masks what is typed.
        assertTrue(content.findViewById<TextView>(R.id.password).transformationMethod is PasswordTransformationMethod)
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
        // Entering the code in the sheet is enough to move the step on; no button is pressed.
        sheet.findViewById<TextView>(R.id.editText).setText(customer.phoneCode)
        Jobs.idle()
        assertEquals(OnboardingStep.EMAIL, page(a))

        // The person opens the link in the verification email.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/verify/email/${customer.emails.single().token}"))
        // setClass sends the view intent to VerifyEmailActivity directly instead of resolving the
        // link.
        val verifyScreen = Robolectric.buildActivity(VerifyEmailActivity::class.java, link.setClass(a, VerifyEmailActivity::class.java)).setup()
        val verify = verifyScreen.get()
        Jobs.idle()
        // The server asks for the date of birth since the terms were accepted, so the link's screen
        // goes back to onboarding, which moves on to the address and date-of-birth step.
        assertEquals(OnboardingActivity::class.java.name, shadowOf(verify).nextStartedActivity.component!!.className)
        verifyScreen.pause().stop().destroy() // as the system does with a screen that finished
        assertEquals(OnboardingStep.L2, page(a))
        assertEquals(View.VISIBLE, a.l2View.findViewById<View>(R.id.birthday).visibility)
        // The law's reason for asking shows with the step.
        assertEquals(View.VISIBLE, a.l2View.findViewById<View>(R.id.cip).visibility)

        // The address, the date of birth from the picker and the SSN's last four.
        val l2 = a.l2View
        l2.type(R.id.address_line_1, "1 Navy Yard"); l2.type(R.id.address_city, "Arlington"); l2.type(R.id.address_postal_code, "22202")
        l2.findViewById<View>(R.id.birthday).performClick()
        val picker = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        // DatePicker months are zero-based, so month 11 becomes the twelfth month in the dob
        // checked below.
        picker.findViewById<DatePicker>(R.id.daily_datepicker).updateDate(1906, 11, 9)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Four digits; the last test shows that two are refused.
        l2.type(R.id.ssn, "1906")
        Jobs.idle(2)
        // The server's date-of-birth result comes on the app's socket for this customer: wait until it is open.
        repeat(100) { if (StubServer.sockets.none { it.customerId == customer.id }) Jobs.idle(1) }
        l2.findViewById<View>(R.id.button).performClick()
        Jobs.idle()
        // The stub server stored the picked date as year-month-day.
        assertEquals("1906-12-09", customer.pii.getString("dob"))

        // The server passed the date of birth, so onboarding asks for a bank, and once it is linked
        // opens the first deposit.
        Jobs.linkBank(a, "1906")
        // Exactly one bank is on file for the customer after linking.
        assertEquals(1, customer.banks.size)
        assertEquals(BankTransferActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // Onboarding finishes as it starts the deposit screen.
        assertTrue(a.isFinishing)
    }

    @Test
    fun aCustomerWithNewTermsAndAnIdCheckAcceptsThemScansTheirIdAndGoesToThePortfolio() {
        Jobs.allowCamera()
        // With the order entry set to IDV_REQUIRED, the step after the terms is the ID check, as
        // asserted below.
        val customer = Jobs.onboarded("terms-idv@example.com").apply { acl.put("order", "IDV_REQUIRED"); pii.put("dob", "1906-12-09") }
        // New terms to accept (every new customer here has them, see terms()): the router sends the
        // customer to onboarding once the app has the customer.
        val main = Jobs.launch().also { Jobs.idle(70) }
        val a = Jobs.routedTo(main, OnboardingActivity::class.java)
        assertEquals(OnboardingStep.TERMS, page(a))
        val content = a.findViewById<View>(R.id.content)
        content.findViewById<CheckBox>(R.id.checkBox).isChecked = true
        Jobs.idle(2)
        content.findViewById<View>(R.id.button).performClick()
        Jobs.idle()

        // With the terms accepted, the ID check is next; the scan reaches the server.
        assertEquals(OnboardingStep.IDV, page(a))
        // The scan intent is peeked, not taken, so the next call can still open it and it can
        // later be passed to receiveResult as the request.
        val scanIntent = shadowOf(a).peekNextStartedActivity()
        val idv = Jobs.next(a, IdvActivity::class.java)
        idv.findViewById<View>(R.id.button).performClick()
        Jobs.idle()
        // The scan moved the customer's order entry on the server from required to pending.
        assertEquals("IDV_PENDING", customer.acl.getString("order"))
        assertTrue(idv.isFinishing)

        // Delivers IdvActivity's result code back to onboarding as the result of the scan intent,
        // with no data; onboarding then starts the main screen.
        shadowOf(a).receiveResult(scanIntent, shadowOf(idv).resultCode, null)
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
    }

    @Test
    fun aCustomerWithNothingPendingButNewTermsAcceptsThemAndGoesToThePortfolio() {
        // A dob on file and no order entry leave nothing to do after the terms.
        Jobs.onboarded("terms-only@example.com").apply { pii.put("dob", "1906-12-09") }
        val a = Jobs.routedTo(Jobs.launch().also { Jobs.idle(70) }, OnboardingActivity::class.java)
        assertEquals(OnboardingStep.TERMS, page(a))
        a.findViewById<CheckBox>(R.id.checkBox).isChecked = true
        Jobs.idle(2)
        a.findViewById<View>(R.id.content).findViewById<View>(R.id.button).performClick()
        Jobs.idle()
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
    }

    @Test
    fun closeOnTheTermsStepAsksAndSignsOutHereAndOnTheServer() {
        Jobs.signUp("terms-close@example.com")
        // The session token is read before sign-out, so the server's session can be looked up
        // afterwards.
        val token = app.getAppInfo().streamSessions().blockingFirst().token
        val a = Jobs.routedTo(Jobs.launch().also { Jobs.idle(70) }, OnboardingActivity::class.java)
        assertEquals(OnboardingStep.TERMS, page(a))
        close(a)
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertFalse(app.getAppInfo().streamSessions().blockingFirst().isSignedIn)
        // The server no longer holds a session for that token.
        assertNull(StubServer.store.sessionOf(token))
    }

    /** The toolbar's close button, and yes in the sheet that asks to sign out. */
    private fun close(a: OnboardingActivity) {
        // Picks the toolbar's only ImageButton child as the close button; single fails if there is
        // none or more than one.
        a.findViewById<Toolbar>(R.id.toolbar).run { (0 until childCount).map { getChildAt(it) }.single { it is ImageButton } }.performClick()
        Jobs.idle(2)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Jobs.idle()
    }

    @Test
    fun theAddressStepWaitsForEveryFieldAndShowsTheServersError() {
        // DOB_REQUIRED on viewAccount routes this customer straight to the address step.
        Jobs.onboarded("dob-error@example.com").apply { acl.put("viewAccount", "DOB_REQUIRED") }
        val main = Jobs.launch().also { Jobs.idle(70) }
        val a = Jobs.routedTo(main, OnboardingActivity::class.java)
        assertEquals(OnboardingStep.L2, page(a))

        val l2 = a.l2View
        l2.type(R.id.address_line_1, "1 Navy Yard"); l2.type(R.id.address_postal_code, "22202")
        l2.findViewById<View>(R.id.birthday).performClick()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Only two SSN digits, short of four, so the server answers with the error asserted below.
        l2.type(R.id.ssn, "19")
        Jobs.idle(2)
        // No city yet.
        assertEquals(false, l2.findViewById<View>(R.id.button).isEnabled)
        l2.type(R.id.address_city, "Arlington")
        Jobs.idle(2)
        // Every field now has text, so the button submits and the server's error comes back in a
        // dialog.
        l2.findViewById<View>(R.id.button).performClick()
        Jobs.idle()
        assertTrue(Jobs.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Enter the last 4 digits of your SSN."))
        // After the error, onboarding stays on the address step.
        assertEquals(OnboardingStep.L2, page(a))

        // The close button asks before it signs the person out, then goes to the main screen.
        close(a)
        // Closing from the address step also leads to the main screen.
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }
}
