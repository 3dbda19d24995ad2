/*
 * Tests signing in with Facebook. facebookAuth goes from the sign-in view on the main screen to
 * SignInActivity and taps the Facebook button. It then sets the Facebook SDK's current access
 * token, as the SDK does after a login, and returns the FacebookAuthActivity that follows. The
 * first test finishes sign-in with the code StubServer issued for the pending session. In the
 * second, the server maps the token to an existing customer's email, so the app sends the person
 * to email sign-in and the customer ends up with a facebookId.
 */
package com.velrivex.invest.ui.facebook

import android.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.invest.appComponent
import com.velrivex.invest.ui.modal.SignInView
import com.velrivex.invest.ui.signin.SignInActivity
import com.velrivex.stub.server.StubServer
import com.velrivex.invest.domain.auth2.SignOutAction
import io.reactivex.Flowable
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class FacebookAuthActivityTest {

    /** The sign-in screen's Facebook button, and the person logged in on Facebook's screen with [token]. */
    private fun facebookAuth(token: String): FacebookAuthActivity {
        val main = Jobs.launch()
        main.findViewById<SignInView>(R.id.sign_in_view).findViewById<View>(R.id.rightButton).performClick()
        val signIn = Jobs.next(main, SignInActivity::class.java)
        signIn.findViewById<View>(R.id.button_facebook).performClick()
        // What the Facebook SDK does once the person has logged in on its screen.
        AccessToken.setCurrentAccessToken(AccessToken(token, RuntimeEnvironment.getApplication().getString(R.string.facebook_app_id),
            "10001", listOf("public_profile", "email"), null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, Date(System.currentTimeMillis() + 3_600_000), null))
        // The token expires one hour ahead (3,600,000 ms), so it is current when the app reacts to
        // it and starts FacebookAuthActivity.
        Jobs.idle()
        return Jobs.next(signIn, FacebookAuthActivity::class.java)
    }

    @Test
    fun signsInWithFacebookFromTheSignInScreenAndTheCode() {
        val auth = facebookAuth("fb-token-of-ada")
        val code = auth.findViewById<EditText>(R.id.editText)
        assertEquals(View.VISIBLE, code.visibility)

        // "Send code again" sends a new code and hides.
        val resend = auth.findViewById<Button>(R.id.space)
        // The "Send code again" button is the one with the id `space`.
        assertEquals(View.VISIBLE, resend.visibility)
        resend.performClick()
        Jobs.idle()
        assertEquals(View.INVISIBLE, resend.visibility)

        // The pending session's token is taken from the presenter's state, so the server can be
        // asked for the code it issued for that exact session.
        val pending = auth.presenter.states.value!!.session
        // Only text is set and no button is pressed, so the complete code alone submits it.
        code.setText(StubServer.store.sessionOf(pending.token)!!.code)
        Jobs.idle()

        assertTrue(auth.isFinishing)
        // The session stored by the app is read once; the same token proves the pending session
        // itself became the fully signed-in one.
        val stored = RuntimeEnvironment.getApplication().appComponent().getAppInfo().streamSessions().blockingFirst()
        assertTrue(stored.isFullySignedIn)
        assertEquals(pending.token, stored.token)
    }

    @Test
    fun aFacebookAccountWithACustomersEmailSignsInByEmailAndConnectsFacebook() {
        Jobs.signUp("joan@example.com", "Analytical-1843")
        // Runs the app's own sign-out stream on a single SignOutAction; blockingLast waits until
        // the stream has finished.
        Flowable.just(SignOutAction()).compose(RuntimeEnvironment.getApplication().appComponent().getAppInfo().signOutStream).blockingLast()
        // The server now links this Facebook token to the email of the customer who just signed
        // up.
        StubServer.store.facebookEmails["fb-token-of-joan"] = "joan@example.com"
        val auth = facebookAuth("fb-token-of-joan")

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Jobs.idle(2)
        val byEmail = Jobs.next(auth, SignInActivity::class.java)
        byEmail.findViewById<EditText>(R.id.username).setText("joan@example.com")
        byEmail.findViewById<EditText>(R.id.password).setText("Analytical-1843")
        byEmail.findViewById<View>(R.id.button).performClick()
        Jobs.idle()
        // A facebookId on that customer after the email sign-in shows the Facebook account was
        // connected to them.
        assertNotNull(StubServer.store.customerByEmail("joan@example.com")!!.facebookId)
    }
}
