/*
 * Walks a freshly signed-up customer through the profile screens: showing and editing details,
 * adding, verifying, promoting and removing email addresses, and rejecting an empty one. Each
 * check reads the UI and also reads the customer record in the StubServer store through the
 * customer getter. That getter looks up the current session every time it is used. Steps that
 * happen outside the app, such as verification, are sent through the app's customer use case as
 * single-action Flowables. Screen changes go through Jobs.next and Jobs.idle, so assertions run
 * after the queued work.
 */
package com.velrivex.invest.ui.profile

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.invest.appComponent
import com.velrivex.invest.domain.customers.SetPhoneAction
import com.velrivex.invest.domain.customers.VerifyEmailAction
import com.velrivex.invest.domain.customers.VerifyPhoneAction
import com.velrivex.invest.ui.profile.edit.EditProfileActivity
import com.velrivex.invest.ui.profile.email.EmailDetailActivity
import com.velrivex.invest.ui.profile.email.add.AddEmailActivity
import com.velrivex.invest.ui.profile.email.add.AddEmailVerificationActivity
import com.velrivex.invest.ui.profile.email.primary.SetPrimaryEmailActivity
import com.velrivex.stub.server.StubServer
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class, qualifiers = "h1000dp")
class ProfileActivityTest {

    /**
     * Both getters are recomputed on every access, so a test reads the session and customer as
     * they stand now, not as they were at first use.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val customer get() = StubServer.store.sessionOf(app.appComponent().getAppInfo().streamSessions().blockingFirst().token)!!.customer

    /** A new customer signed up and verified (email, phone: codes the stand-in sent), and the profile opened from the portfolio page's settings icon. */
    private fun openProfile(email: String): ProfileActivity {
        // Signing up must come first, because the verification tokens below are read from the
        // customer it creates.
        Jobs.signUp(email)
        val customers = app.appComponent().getCustomerUseCase()
        // blockingLast waits for each effect to finish, so the next step sees the server already
        // updated. The email token is taken from the first address the server holds.
        Flowable.just(VerifyEmailAction(customer.emails[0].token!!)).compose(customers.verifyEmailEffect).blockingLast()
        Flowable.just(SetPhoneAction("2025550143", "US")).compose(customers.setPhoneEffect).blockingLast()
        // The phone code is the one StubServer stored for the number set just before, so the order
        // email, then phone, then code must be kept.
        Flowable.just(VerifyPhoneAction(customer.phoneCode!!)).compose(customers.verifyPhoneEffect).blockingLast()
        return Jobs.settingsRow(R.id.profile_setting, ProfileActivity::class.java)
    }

    /**
     * performIdentifierAction runs the toolbar item as if it were tapped, and the idle afterwards
     * lets its result land before the caller asserts.
     */
    private fun Activity.tapMenu(id: Int) = findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0).also { Jobs.idle() }
    /**
     * Returns only the rows the RecyclerView has as children; the class's h1000dp qualifier sets
     * the screen height these tests expect the list to fit in.
     */
    private fun ProfileActivity.emailRows() = findViewById<RecyclerView>(R.id.email_recycler).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) } }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun profileShowsTheServersDetailsAndKeepsAnEditedAddress() {
        val profile = openProfile("profile-edit@example.com")
        // The names come from the customer that signUp creates and are read back through the
        // profile's decor view.
        assertEquals("Ada", profile.window.decorView.text(R.id.first_name_text))
        assertEquals("Lovelace", profile.window.decorView.text(R.id.last_name_text))

        profile.tapMenu(R.id.action_edit)
        val edit = Jobs.next(profile, EditProfileActivity::class.java)
        assertEquals("Ada", edit.findViewById<EditText>(R.id.first_name_text).text.toString())
        edit.findViewById<EditText>(R.id.address_text).setText("12 Babbage Row")
        edit.findViewById<EditText>(R.id.city_text).setText("Marylebone")
        edit.findViewById<EditText>(R.id.postal_code_text).setText("10001")
        // Saving finishes the edit screen and sends the fields, which are then checked in the
        // server's pii object.
        edit.tapMenu(R.id.action_save)

        assertTrue(edit.isFinishing)
        assertEquals("12 Babbage Row", customer.pii.getString("address1"))
        assertEquals("Marylebone", customer.pii.getString("city"))
        // Robolectric does not pass a finished activity's result back on its own. The edit
        // screen's result code and intent are therefore handed to the profile explicitly before it
        // is expected to show the new address.
        shadowOf(profile).receiveResult(Intent(profile, EditProfileActivity::class.java), shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        Jobs.idle()
        assertEquals("12 Babbage Row", profile.window.decorView.text(R.id.address_text))
    }

    @Test
    fun addsAnEmailVerifiesItMakesItPrimaryAndRemovesTheOldOne() {
        val profile = openProfile("first-address@example.com")
        // With one address, the list holds that address followed by the add row, so index 1 is the
        // add row here.
        assertEquals(listOf("first-address@example.com", "Add an email"), profile.emailRows().map { it.text(R.id.email_text) })
        profile.emailRows()[1].performClick()
        val add = Jobs.next(profile, AddEmailActivity::class.java)
        add.findViewById<EditText>(R.id.email_text).setText("second-address@example.com")
        add.tapMenu(R.id.action_save)
        val sent = Jobs.next(add, AddEmailVerificationActivity::class.java)
        // The failure message lists every text on the screen; the check only needs the new address
        // to appear somewhere in it.
        assertTrue(Jobs.texts(sent.window.decorView).toString(), Jobs.texts(sent.window.decorView).any { "second-address@example.com" in it })

        // The person follows the link the stand-in mailed.
        val token = customer.emails.first { it.email == "second-address@example.com" }.token!!
        // Verification happens outside the app's screens, so the profile must pick up the change
        // itself; the idle lets it refresh the list.
        Flowable.just(VerifyEmailAction(token)).compose(app.appComponent().getCustomerUseCase().verifyEmailEffect).blockingLast()
        Jobs.idle()
        assertEquals(listOf("first-address@example.com", "second-address@example.com", "Add an email"),
                profile.emailRows().map { it.text(R.id.email_text) })

        // After verification the new address sits at index 1, between the original address and the
        // add row.
        profile.emailRows()[1].performClick()
        val second = Jobs.next(profile, EmailDetailActivity::class.java)
        // the screen learns the address is verified from the app's copy of the customer, which may land after it opens
        repeat(50) { if (second.findViewById<View>(R.id.primary_container).visibility != View.VISIBLE) Jobs.idle(2) }
        assertEquals(View.VISIBLE, second.findViewById<View>(R.id.primary_container).visibility)
        // made primary elsewhere meanwhile, the address can't be removed: the error, once dismissed, stays away
        customer.emails.forEach { it.primary = it.email == "second-address@example.com" }
        // Jobs.tappable finds the view with the remove label. The dialog's positive button then
        // sends the removal, which the server refuses.
        Jobs.tappable(second.findViewById(android.R.id.content), second.getString(R.string.design_action_remove)).performClick()
        (ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        Jobs.idle()
        // The refusal shows a new dialog, which is kept so its state can be checked after the
        // customer changes again.
        val removeError = ShadowDialog.getLatestDialog().apply { assertTrue(isShowing) }
        removeError.dismiss()
        Jobs.idle(2)
        // Primary is moved back to the first address on the server before the app next reads the
        // customer.
        customer.emails.forEach { it.primary = it.email == "first-address@example.com" }
        // The poll is subscribed just long enough for one refresh, then disposed, so the app gets
        // the updated customer without polling for the rest of the test.
        app.appComponent().getCustomerUseCase().pollCustomer(100, TimeUnit.MILLISECONDS).subscribe().also { Jobs.idle() }.dispose()
        // A refreshed customer must not bring back an error that was already dismissed.
        assertFalse(removeError.isShowing)
        Jobs.tappable(second.findViewById(android.R.id.content), second.getString(R.string.email_make_primary)).performClick()
        val primary = Jobs.next(second, SetPrimaryEmailActivity::class.java)
        // a wrong password, twice: the server's error shows both times
        repeat(2) {
            primary.findViewById<EditText>(R.id.password_text).setText("wrong")
            primary.tapMenu(R.id.action_save)
            // Waits up to 50 idle rounds for the error dialog, because the server's reply arrives
            // asynchronously.
            repeat(50) { if (ShadowDialog.getLatestDialog()?.isShowing != true) Jobs.idle(1) }
            ShadowDialog.getLatestDialog().apply { assertTrue(isShowing) }.dismiss()
            // the dialog reports its dismissal in a main-thread message, handled before the person types again
            Jobs.idle(1)
        }
        primary.findViewById<EditText>(R.id.password_text).setText("Analytical-1843")
        primary.tapMenu(R.id.action_save)
        // The right password finishes the screen, and the server's primary email becomes the
        // second address.
        assertTrue(primary.isFinishing)
        assertEquals("second-address@example.com", customer.email)

        // Row 0 is the original address, which is no longer primary, so its details offer removal.
        profile.emailRows()[0].performClick()
        val first = Jobs.next(profile, EmailDetailActivity::class.java)
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.remove_container).visibility)
        Jobs.tappable(first.findViewById(android.R.id.content), first.getString(R.string.design_action_remove)).performClick()
        (ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        Jobs.idle()
        assertTrue(first.isFinishing)
        // The server keeps only the new address, and the profile list shows it followed by the add
        // row.
        assertEquals(listOf("second-address@example.com"), customer.emails.map { it.email })
        assertEquals(listOf("second-address@example.com", "Add an email"), profile.emailRows().map { it.text(R.id.email_text) })
    }

    @Test
    fun anEmptyEmailShowsTheServersErrorAndAddsNothing() {
        val profile = openProfile("empty-add@example.com")
        profile.emailRows()[1].performClick()
        val add = Jobs.next(profile, AddEmailActivity::class.java)
        // Saving with the field left empty still reaches the server, and the server's error text
        // appears in a dialog.
        add.tapMenu(R.id.action_save)

        val dialog = ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Enter a valid email address.", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The customer still has only the address from sign-up.
        assertEquals(1, customer.emails.size)
    }
}
