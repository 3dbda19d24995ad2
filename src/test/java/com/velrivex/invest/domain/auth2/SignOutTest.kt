/*
 * Signs out through the settings screen and checks that three places agree: the app's session
 * stream, StubServer's session store and the settings row.
 */
package com.velrivex.invest.domain.auth2

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.invest.appComponent
import com.velrivex.invest.ui.settings.SettingsActivity
import com.velrivex.stub.server.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class SignOutTest {

    @Test
    fun signsOutFromSettingsHereAndOnTheServer() {
        Jobs.signUp("annie@example.com")
        val sessions = RuntimeEnvironment.getApplication().appComponent().getAppInfo()
        // The token is kept so the server's record for that very session can be checked after
        // sign-out.
        val token = sessions.streamSessions().blockingFirst().token
        assertNotNull(StubServer.store.sessionOf(token))

        val main = Jobs.launch()
        main.findViewById<View>(R.id.settings_icon).performClick()
        val settings = Jobs.next(main, SettingsActivity::class.java)
        settings.findViewById<View>(R.id.sign_out_setting).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The checks below run only after Jobs.idle(), once the queued sign-out work has run.
        Jobs.idle()

        assertFalse(sessions.streamSessions().blockingFirst().isSignedIn)
        assertNull(StubServer.store.sessionOf(token))
        // Signed out, the row is hidden with GONE while the screen stays open.
        assertEquals(View.GONE, settings.findViewById<View>(R.id.sign_out_setting).visibility)
    }
}
