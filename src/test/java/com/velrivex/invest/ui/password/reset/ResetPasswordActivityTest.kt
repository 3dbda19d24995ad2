/*
 * Exercises the reset-password screen that a reset link opens over MainActivity, with
 * ShadowStartActivities installed. emailedLink requests a reset through the socket store's
 * forgotPasswordProcessor and pulls the link out of what that request prints. The first test can
 * therefore open the very link a customer would receive, set a new password and then sign in with
 * it. The second test opens a link whose token the server never issued. It checks that an error
 * dialog appears, the screen stays open, and a retry after OK shows the dialog again.
 */
package com.velrivex.invest.ui.password.reset

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.ShadowStartActivities
import com.velrivex.invest.TestApplication
import com.velrivex.invest.appComponent
import com.velrivex.invest.domain.auth2.SignInAction
import com.velrivex.invest.domain.auth2.SignInInProgress
import com.velrivex.invest.domain.auth2.SignInSuccess
import com.velrivex.invest.domain.auth2.SignOutAction
import com.velrivex.invest.domain.password.ForgotPasswordAction
import com.velrivex.invest.ui.main.MainActivity
import io.reactivex.Flowable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.PrintStream

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class, shadows = [ShadowStartActivities::class])
class ResetPasswordActivityTest {

    /**
     * This is a getter, so each use reads the component of the current application rather than a
     * value captured once.
     */
    private val app get() = RuntimeEnvironment.getApplication().appComponent()

    /** The link the server e-mails after a forgot-password request made through the app's PasswordManager. */
    private fun emailedLink(email: String): String {
        val out = System.out
        val printed = ByteArrayOutputStream()
        System.setOut(PrintStream(printed, true))
        try {
            // blockingLast waits for the processor to complete, so everything the request prints
            // is in the buffer before System.out is restored.
            Flowable.just(ForgotPasswordAction(email)).compose(app.getSocketStore().forgotPasswordProcessor).blockingLast()
        } finally {
            System.setOut(out)
        }
        // \S+ takes the token up to the first whitespace. For printed text ending in
        // "…/reset-password/abc done", the result ends in abc. The !! fails the test if no link
        // was printed.
        return Regex("https://app.example/reset-password/\\S+").find(printed.toString())!!.value
    }

    @Test
    fun theEmailedLinkOpensTheResetScreenAndSetsTheNewPassword() {
        Jobs.signUp("barbara@example.com")
        Flowable.just(SignOutAction()).compose(app.getAppInfo().signOutStream).blockingLast()
        val link = emailedLink("barbara@example.com")

        // MainActivity receives the VIEW intent carrying the link. Jobs.idle runs before Jobs.next
        // looks for ResetPasswordActivity among the activities main has started.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            .setup().get().also { Jobs.idle() }
        // The link stacks ResetPasswordActivity over a MainActivity; the top one is recorded first.
        val reset = Jobs.next(main, ResetPasswordActivity::class.java)

        reset.findViewById<TextView>(R.id.password).text = "Liskov-1939"
        reset.findViewById<TextView>(R.id.password2).text = "Liskov-1939"
        Jobs.idle(2)
        reset.findViewById<View>(R.id.button).performClick()
        Jobs.idle()

        assertTrue(reset.isFinishing)
        // The design_result_success toast confirms the reset, checked alongside the screen
        // finishing.
        assertEquals(reset.getString(R.string.design_result_success), ShadowToast.getTextOfLatestToast())
        // A sign-in with the new password through signInStream, past SignInInProgress, must give
        // SignInSuccess.
        val signIn = Flowable.just(SignInAction("barbara@example.com", "Liskov-1939", null, null))
            .compose(app.getAppInfo().signInStream).filter { it !is SignInInProgress }.blockingFirst()
        assertTrue(signIn is SignInSuccess)
    }

    @Test
    fun aLinkTheServerNoLongerKnowsShowsItsErrorAndKeepsTheScreen() {
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/reset-password/used-token"))).setup().get().also { Jobs.idle() }
        val reset = Jobs.next(main, ResetPasswordActivity::class.java)
        reset.findViewById<TextView>(R.id.password).text = "Liskov-1939"
        reset.findViewById<TextView>(R.id.password2).text = "Liskov-1939"
        Jobs.idle(2)
        reset.findViewById<View>(R.id.button).performClick()
        Jobs.idle()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("This reset link has expired.", shadowOf(dialog).message.toString())
        assertTrue(!reset.isFinishing)

        // Tried again after OK, the same error shows again.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Jobs.idle(2)
        reset.findViewById<View>(R.id.button).performClick()
        Jobs.idle()
        // This asserts on the same dialog object as before, so it holds only if the screen shows
        // that dialog again.
        assertTrue(dialog.isShowing)
    }
}
