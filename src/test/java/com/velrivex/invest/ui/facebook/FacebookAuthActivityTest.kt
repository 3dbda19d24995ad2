package com.velrivex.invest.ui.facebook

import android.view.View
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
import org.junit.Assert.assertEquals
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

    @Test
    fun signsInWithFacebookFromTheSignInScreenAndTheCode() {
        val main = Jobs.launch()
        main.findViewById<SignInView>(R.id.sign_in_view).findViewById<View>(R.id.rightButton).performClick()
        val signIn = Jobs.next(main, SignInActivity::class.java)
        signIn.findViewById<View>(R.id.button_facebook).performClick()
        // What the Facebook SDK does once the person has logged in on its screen.
        AccessToken.setCurrentAccessToken(AccessToken("fb-token-of-ada", RuntimeEnvironment.getApplication().getString(R.string.facebook_app_id),
            "10001", listOf("public_profile", "email"), null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, Date(System.currentTimeMillis() + 3_600_000), null))
        Jobs.idle()

        val auth = Jobs.next(signIn, FacebookAuthActivity::class.java)
        val code = auth.findViewById<EditText>(R.id.editText)
        assertEquals(View.VISIBLE, code.visibility)

        val pending = auth.presenter.states.value!!.session
        code.setText(StubServer.store.sessionOf(pending.token)!!.code)
        Jobs.idle()

        assertTrue(auth.isFinishing)
        val stored = RuntimeEnvironment.getApplication().appComponent().getAppInfo().streamSessions().blockingFirst()
        assertTrue(stored.isFullySignedIn)
        assertEquals(pending.token, stored.token)
    }
}
