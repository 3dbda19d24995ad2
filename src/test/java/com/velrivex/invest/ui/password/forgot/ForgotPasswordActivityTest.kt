/*
 * Covers the forgot-password screen reached as a user reaches it: from the sign-in card on the
 * launched main screen, through SignInActivity. One test checks that an email with no account
 * shows the server's error on every submit. The other checks that a known email prints a reset
 * link to standard output, opens ForgotPasswordSuccessActivity naming the address, and finishes
 * the form.
 */
package com.velrivex.invest.ui.password.forgot

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.invest.ui.modal.SignInView
import com.velrivex.invest.ui.signin.SignInActivity
import com.velrivex.invest.appComponent
import com.velrivex.invest.domain.auth2.SignOutAction
import io.reactivex.Flowable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.PrintStream

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class ForgotPasswordActivityTest {

    /** The forgot-password screen, opened from the sign-in screen that the portfolio page's card opens. */
    private fun openForgot(): ForgotPasswordActivity {
        val main = Jobs.launch()
        // The sign-in card's right button is what starts SignInActivity, which Jobs.next then
        // returns from main.
        main.findViewById<SignInView>(R.id.sign_in_view).findViewById<View>(R.id.rightButton).performClick()
        val signIn = Jobs.next(main, SignInActivity::class.java)
        signIn.findViewById<View>(R.id.forgotPassword).performClick()
        return Jobs.next(signIn, ForgotPasswordActivity::class.java)
    }

    @Test
    fun anEmailWithNoAccountShowsTheServersErrorEachTime() {
        val forgot = openForgot()
        forgot.findViewById<EditText>(R.id.username).setText("nobody@example.com")
        Jobs.idle(2)
        // There are two rounds because dismissing the dialog with its positive button must leave
        // the form able to submit again and show the same error a second time.
        repeat(2) {
            forgot.findViewById<View>(R.id.button).performClick()
            Jobs.idle()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(dialog.isShowing)
            assertEquals("There is no account with this email.", shadowOf(dialog).message.toString())
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            Jobs.idle(2)
        }
    }

    @Test
    fun asksForAResetLinkFromTheSignInScreen() {
        Jobs.signUp("mary@example.com")
        // Signs out after sign-up so that the main screen is in the signed-out state that
        // openForgot walks through.
        Flowable.just(SignOutAction()).compose(RuntimeEnvironment.getApplication().appComponent().getAppInfo().signOutStream).blockingLast()
        val forgot = openForgot()

        val out = System.out
        val printed = ByteArrayOutputStream()
        // The reset link appears only on standard output, so it is captured here. Autoflush makes
        // each print reach the buffer at once, and finally restores System.out even when a step
        // throws.
        System.setOut(PrintStream(printed, true))
        try {
            forgot.findViewById<EditText>(R.id.username).setText("mary@example.com")
            Jobs.idle(2)
            forgot.findViewById<View>(R.id.button).performClick()
            Jobs.idle()
        } finally {
            System.setOut(out)
        }

        // The captured text is passed as the assertion message, so a failure shows what was
        // actually printed.
        assertTrue(printed.toString(), printed.toString().contains("password reset link for mary@example.com: https://app.example/reset-password/"))
        val sent = Jobs.next(forgot, ForgotPasswordSuccessActivity::class.java)
        assertEquals("We sent a reset link to mary@example.com.", sent.findViewById<TextView>(R.id.text1).text.toString())
        assertTrue(forgot.isFinishing)
    }
}
