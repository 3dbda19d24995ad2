/*
 * Tests the app lock. lockedWithPin onboards a customer, sets PIN 2468 through Settings >
 * Security, and confirms the setting on a newly built LockSettingActivity. It then destroys
 * InvestService so that the next launch lands on LockScreenActivity. The tests unlock with the
 * PIN, or with a fingerprint reported by Robolectric's ShadowFingerprintManager. They check the
 * failure count in the remote config store and the lock state in the notification repository.
 * After three wrong PINs, they check that the app session and the server session are gone and that
 * the PIN was removed.
 */
package com.velrivex.invest.ui.lock

import android.Manifest
import android.hardware.fingerprint.FingerprintManager
import android.view.View
import android.widget.CheckBox
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.invest.appComponent
import com.velrivex.invest.ui.InvestService
import com.velrivex.invest.ui.settings.lock.LockSettingActivity
import com.velrivex.invest.ui.settings.lock.SetPinActivity
import com.velrivex.stub.server.StubServer
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager
import com.velrivex.design.R as DesignR

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class LockScreenActivityTest {

    /**
     * A getter, so each read fetches the component from the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication().appComponent()

    /**
     * The list's index is the digit: keys[i] is the keypad button for i.
     */
    private val keys = listOf(DesignR.id.design_button0, DesignR.id.design_button1, DesignR.id.design_button2,
        DesignR.id.design_button3, DesignR.id.design_button4, DesignR.id.design_button5, DesignR.id.design_button6,
        DesignR.id.design_button7, DesignR.id.design_button8, DesignR.id.design_button9)

    private fun View.type(pin: String) {
        // Subtracting '0' from a digit character gives its value, so '7' − '0' = 7 selects
        // design_button7. Searching from rootView lets any view in the window be the receiver.
        pin.forEach { rootView.findViewById<View>(keys[it - '0']).performClick() }
        Jobs.idle()
    }

    /** A signed-in customer (onboarded: the router would open onboarding over the lock) sets PIN 2468 in Settings > Security, leaves the app and comes back to its lock screen. */
    private fun lockedWithPin(email: String): LockScreenActivity {
        Jobs.onboarded(email)
        val security = Jobs.settingsRow(R.id.security_settings, LockSettingActivity::class.java)
        security.findViewById<View>(R.id.enable_pin_container).performClick()
        val setPin = Jobs.next(security, SetPinActivity::class.java)
        // Entered twice: the first entry sets the PIN and the second confirms it, after which
        // SetPinActivity finishes.
        setPin.window.decorView.type("2468")
        setPin.window.decorView.type("2468")
        assertTrue(setPin.isFinishing)
        // A fresh LockSettingActivity is built, so the checkbox reflects the stored setting rather
        // than the screen just used.
        Robolectric.buildActivity(LockSettingActivity::class.java).setup().get().also { Jobs.idle() }
            .let { assertTrue(it.findViewById<CheckBox>(R.id.enable_pin_check_box).isChecked) }

        // Leaving the app: the system destroys the app's service once no screen is bound to it.
        Robolectric.buildService(InvestService::class.java).create().destroy()
        return Jobs.next(Jobs.launch(), LockScreenActivity::class.java)
    }

    @Test
    fun aPinSetInSettingsUnlocksTheAppAfterComingBack_aWrongOneCountsAFailure() {
        val lock = lockedWithPin("katherine@example.com")

        lock.window.decorView.type("1357")
        // One wrong PIN raises the stored Long lock_screen_failure_count from its default of 0 to
        // 1, and the lock stays open.
        assertEquals(1L, app.getRemoteConfigStore().getLong("lock_screen_failure_count", 0))
        assertFalse(lock.isFinishing)

        lock.window.decorView.type("2468")
        assertTrue(lock.isFinishing)
        assertFalse(app.getNotificationRepository().isLocked())
    }

    @Test
    fun aFingerprintSetInSettingsUnlocksTheApp() {
        // Fingerprint hardware, one enrolled fingerprint and the USE_FINGERPRINT permission are
        // all set before the Settings row is tapped, so fingerprint can be turned on.
        val fingerprints = Shadow.extract<ShadowFingerprintManager>(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager::class.java))
        fingerprints.setIsHardwareDetected(true)
        fingerprints.setDefaultFingerprints(1)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT)
        Jobs.onboarded("margaret@example.com")
        val security = Jobs.settingsRow(R.id.security_settings, LockSettingActivity::class.java)
        security.findViewById<View>(R.id.enable_fingerprint_container).performClick()
        Jobs.idle(2)
        assertTrue(app.getNotificationRepository().isFingerprintEnabled())

        Robolectric.buildService(InvestService::class.java).create().destroy()
        val lock = Jobs.next(Jobs.launch(), LockScreenActivity::class.java)
        // Tells the listener registered by the lock screen that a fingerprint matched.
        fingerprints.authenticationSucceeds()
        Jobs.idle()
        assertTrue(lock.isFinishing)
        assertFalse(app.getNotificationRepository().isLocked())
        assertTrue(app.getAppInfo().isFullySignedIn2())
    }

    @Test
    fun threeWrongPinsSignOut() {
        val lock = lockedWithPin("dorothy@example.com")
        // The token is captured before the wrong PINs, so the server's session can still be looked
        // up after the sign-out.
        val token = app.getAppInfo().streamSessions().blockingFirst().token
        // Three wrong entries of 1357 push the failure count to 3, which signs the customer out.
        repeat(3) { lock.window.decorView.type("1357") }

        assertFalse(app.getAppInfo().isFullySignedIn2())
        // A null session means the server's session for that token was ended, not just the app's
        // copy.
        assertNull(StubServer.store.sessionOf(token))
        assertFalse(app.getNotificationRepository().hasPin())
    }
}
