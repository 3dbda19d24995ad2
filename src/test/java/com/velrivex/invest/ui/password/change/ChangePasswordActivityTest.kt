/*
 * Drives the change-password screen opened from settings and checks the outcome by signing in
 * through the app's own sign-in stream. submit fills the three fields, runs Jobs.idle, clicks, and
 * runs Jobs.idle again, so each test asserts on the settled screen. A correct current password
 * finishes the screen and replaces the password. A wrong one keeps the screen open, shows the
 * server's message in a dialog and leaves the old password working.
 */
package com.velrivex.invest.ui.password.change

import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.invest.appComponent
import com.velrivex.invest.domain.auth2.SignInAction
import com.velrivex.invest.domain.auth2.SignInError
import com.velrivex.invest.domain.auth2.SignInInProgress
import com.velrivex.invest.domain.auth2.SignInSuccess
import io.reactivex.Flowable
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
@Config(application = TestApplication::class)
class ChangePasswordActivityTest {

    /**
     * Feeds one SignInAction through signInStream and skips SignInInProgress, so the first result
     * left is the final SignInSuccess or SignInError. blockingFirst makes the call synchronous.
     */
    private fun signInWith(email: String, password: String) =
        Flowable.just(SignInAction(email, password, null, null))
            .compose(RuntimeEnvironment.getApplication().appComponent().getAppInfo().signInStream)
            .filter { it !is SignInInProgress }
            .blockingFirst()

    private fun openChangePassword(): ChangePasswordActivity {
        return Jobs.settingsRow(R.id.change_password_setting, ChangePasswordActivity::class.java)
    }

    private fun ChangePasswordActivity.submit(old: String, new1: String, new2: String) {
        findViewById<TextView>(R.id.old_password).text = old
        findViewById<TextView>(R.id.new_password1).text = new1
        findViewById<TextView>(R.id.new_password2).text = new2
        // Jobs.idle sits between typing and clicking, so whatever the screen does on text changes
        // has run before the button is pressed.
        Jobs.idle(2)
        findViewById<View>(R.id.change_password_button).performClick()
        Jobs.idle()
    }

    @Test
    fun changesThePasswordFromSettings() {
        Jobs.signUp("ida@example.com", "Analytical-1843")
        val change = openChangePassword()
        change.submit("Analytical-1843", "Engine-1837", "Engine-1837")

        assertTrue(change.isFinishing)
        assertTrue(signInWith("ida@example.com", "Engine-1837") is SignInSuccess)
        // The old password must now fail, which shows the change replaced it rather than leaving
        // it in place.
        assertTrue(signInWith("ida@example.com", "Analytical-1843") is SignInError)
    }

    @Test
    fun aWrongCurrentPasswordShowsTheServersErrorAndKeepsThePassword() {
        Jobs.signUp("joan@example.com", "Analytical-1843")
        val change = openChangePassword()
        change.submit("Not-the-one-1", "Engine-1837", "Engine-1837")

        assertFalse(change.isFinishing)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Your current password is not correct.", shadowOf(dialog).message.toString())
        assertTrue(signInWith("joan@example.com", "Analytical-1843") is SignInSuccess)
    }
}
