/*
 * Drives sign-in through the real screens: openSignIn registers a customer, signs them out,
 * launches MainActivity and taps the right button of its sign-in view to reach SignInActivity, and
 * signIn fills the username and password fields and taps the button. One test then types the code
 * that StubServer's store holds for the pending session into the MFA view, and expects a fully
 * signed-in session with the same token. The other expects an error dialog and no signed-in
 * session.
 */
package com.velrivex.invest.ui.signin

import android.app.AlertDialog
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.velrivex.design.view.MfaView
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.invest.appComponent
import com.velrivex.invest.domain.auth2.SignOutAction
import com.velrivex.invest.ui.main.MainActivity
import com.velrivex.invest.ui.modal.SignInView
import com.velrivex.stub.server.StubServer
import io.reactivex.Flowable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class SignInActivityTest {

    /**
     * A getter, so each read asks the current application's component again rather than keeping
     * one object across tests.
     */
    private val sessions get() = RuntimeEnvironment.getApplication().appComponent().getAppInfo()

    /** A known customer, signed out again, and the sign-in screen opened from the portfolio page's card. */
    private lateinit var main: MainActivity

    private fun openSignIn(email: String): SignInActivity {
        Jobs.signUp(email, "Analytical-1843")
        // blockingLast waits for the one-item stream to complete, so the sign-out has finished
        // before MainActivity is launched.
        Flowable.just(SignOutAction()).compose(sessions.signOutStream).blockingLast()
        main = Jobs.launch()
        main.findViewById<SignInView>(R.id.sign_in_view).findViewById<View>(R.id.rightButton).performClick()
        // Sets main, which the first test reads afterwards, so openSignIn has to run before any
        // use of it.
        return Jobs.next(main, SignInActivity::class.java)
    }

    private fun SignInActivity.signIn(email: String, password: String) {
        findViewById<EditText>(R.id.username).setText(email)
        findViewById<EditText>(R.id.password).setText(password)
        findViewById<Button>(R.id.button).performClick()
        Jobs.idle()
    }

    @Test
    fun signsInFromThePortfolioCardWithTheCodeTheServerSent() {
        val signIn = openSignIn("grace@example.com")
        // The portfolio page's sign-in sheet pages through its four cards, the last the deposit card.
        val cards = main.findViewById<SignInView>(R.id.sign_in_view).findViewById<ViewPager>(R.id.pager)
        cards.currentItem = 3
        Jobs.idle(2)
        assertTrue(Jobs.texts(cards).contains(main.getString(R.string.sign_in_deposit_card_title)))
        signIn.signIn("grace@example.com", "Analytical-1843")

        val mfa = signIn.findViewById<MfaView>(R.id.mfaview)
        assertEquals(View.VISIBLE, mfa.visibility)
        // The presenter's current state carries the session begun by the password step. Its token
        // is the key under which StubServer's store keeps the code, and !! fails the test if
        // either is missing.
        val pending = signIn.presenter.states.value!!.session
        val code = StubServer.store.sessionOf(pending.token)!!.code!!
        mfa.enterCode(code)
        Jobs.idle()

        val stored = sessions.streamSessions().blockingFirst()
        assertTrue(stored.isFullySignedIn)
        assertEquals(pending.token, stored.token)
        assertTrue(signIn.isFinishing)
        // Back on the portfolio page, which no longer offers the sign-in card.
        assertEquals(View.GONE, main.findViewById<View>(R.id.sign_in_container).visibility)
    }

    @Test
    fun aWrongPasswordShowsTheServersError() {
        val signIn = openSignIn("hedy@example.com")
        signIn.signIn("hedy@example.com", "wrong-password-1")

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Email or password is incorrect.", shadowOf(dialog).message.toString())
        assertTrue(!sessions.streamSessions().blockingFirst().isSignedIn)
    }
}
