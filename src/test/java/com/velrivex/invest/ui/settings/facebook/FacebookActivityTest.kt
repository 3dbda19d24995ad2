/*
 * Signs in through the Facebook path of the app's session controller and completes the code step
 * with the code StubServer stored for that session. Then it checks that the profile shows a
 * Facebook card that opens a screen reporting the connection. Both sign-in steps compose a single
 * action into a stream and wait for the first success, so the screens open on a session that is
 * already signed in.
 */
package com.velrivex.invest.ui.settings.facebook

import android.view.View
import android.widget.TextView
import com.facebook.AccessToken
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.invest.appComponent
import com.velrivex.invest.domain.auth2.FacebookSignIn
import com.velrivex.invest.domain.auth2.MfaAction
import com.velrivex.invest.domain.auth2.MfaSuccess
import com.velrivex.invest.domain.auth2.SignInSuccess
import com.velrivex.invest.ui.profile.ProfileActivity
import com.velrivex.stub.server.StubServer
import io.reactivex.Flowable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class FacebookActivityTest {

    @Test
    fun profileOfAFacebookCustomerOpensTheConnectedStatus() {
        // Signed in with Facebook through the app's session controller, then the code the stand-in sent.
        val sessions = RuntimeEnvironment.getApplication().appComponent().getAppInfo()
        val token = AccessToken("fb-token-ada", "1234567890", "fb-user-ada", null, null, null, null, null)
        // The stream can emit other results before success, so filtering keeps waiting until a
        // SignInSuccess arrives.
        val pending = Flowable.just(FacebookSignIn(token)).compose(sessions.facebookSignInStream)
                .filter { it is SignInSuccess }.blockingFirst() as SignInSuccess
        // The session in the success still needs its code, which is read from the store using the
        // session's token.
        val code = StubServer.store.sessionOf(pending.session.token)!!.code!!
        Flowable.just(MfaAction(code, pending.session)).compose(sessions.mfaStream).filter { it is MfaSuccess }.blockingFirst()

        val profile = Jobs.settingsRow(R.id.profile_setting, ProfileActivity::class.java)
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.facebook_card).visibility)
        profile.findViewById<View>(R.id.facebook_card).performClick()
        val facebook = Jobs.next(profile, FacebookActivity::class.java)
        // The connection status is read from the Facebook screen's text view.
        assertEquals("Connected to Facebook", facebook.findViewById<TextView>(R.id.textView).text.toString())
    }
}
