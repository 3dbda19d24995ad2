/*
 * Checks the Settings hub for a signed-up customer: which rows show, that each opens its screen,
 * and that the recurring row follows the OKINAWA switch in the StubServer store. It also checks
 * that the help and legal entries open their pages and the licences dialog. Robolectric records
 * started intents instead of opening them, so each click is followed by reading
 * shadowOf(settings).nextStartedActivity. The switch is turned off at the start and back on both
 * during the test and in an @After method, so the shared store is left with it on.
 */
package com.velrivex.invest.ui.settings

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.invest.ui.banks.list.BanksActivity
import com.velrivex.invest.ui.portfolio.sharing.ShareLinkInterstitialActivity
import com.velrivex.invest.ui.profile.ProfileActivity
import com.velrivex.invest.ui.settings.limits.LimitsActivity
import com.velrivex.invest.ui.taxes.RequestStatementsActivity
import com.velrivex.invest.appComponent
import com.velrivex.stub.server.StubServer
import java.util.concurrent.TimeUnit
import org.junit.After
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
class SettingsActivityTest {

    /**
     * Depth-first search through the view tree that returns the first WebView found, or null if
     * there is none.
     */
    private fun webViewIn(v: View): WebView? = v as? WebView
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { webViewIn(g.getChildAt(it)) }.firstOrNull() }

    @After
    fun featureOn() { StubServer.store.data.getJSONObject("featureSwitches").put("OKINAWA", true) }

    @Test
    fun signedInSettingsOpenTheirScreensHelpAndTheLicences() {
        // A device has a browser for the help pages.
        val app = RuntimeEnvironment.getApplication()
        // Registering an activity for the help link's view intent lets that intent resolve, so the
        // click can start it.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.url_help_center))),
                android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        // a customer without the recurring-buy feature (the stand-in's OKINAWA switch), which comes on later
        StubServer.store.data.getJSONObject("featureSwitches").put("OKINAWA", false)
        Jobs.signUp("settings-hub@example.com")
        val main = Jobs.launch()
        main.findViewById<View>(R.id.settings_icon).performClick()
        val settings = Jobs.next(main, SettingsActivity::class.java)

        // Hidden because the customer is already signed in.
        assertEquals(View.GONE, settings.findViewById<View>(R.id.sign_in_setting).visibility)
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.help).visibility)
        val words = Jobs.texts(settings.findViewById(android.R.id.content))
        // containsAll ignores order, and the failure message prints every text found.
        assertTrue(words.toString(), words.containsAll(listOf("Help center", "Send us a message", "Sign out", "Invite friends",
                "Security", "Active sessions", "Change password")))
        // Hidden while the feature switch is off.
        assertFalse(settings.findViewById<View>(R.id.portfolio_settings_recurring).isShown)
        listOf(R.id.profile_setting to ProfileActivity::class.java, R.id.banks_setting to BanksActivity::class.java,
                R.id.limits_setting to LimitsActivity::class.java, R.id.statement_setting to RequestStatementsActivity::class.java,
                R.id.invite_setting to ShareLinkInterstitialActivity::class.java).forEach { (row, screen) ->
            assertTrue(settings.findViewById<View>(row).isShown)
            settings.findViewById<View>(row).performClick()
            // nextStartedActivity removes the intent it returns, so each row's click is matched
            // with its own intent.
            assertEquals(screen.name, shadowOf(settings).nextStartedActivity.component!!.className)
        }
        featureOn()
        // One poll fetches the customer with the switch on, and then the subscription is disposed.
        app.appComponent().getCustomerUseCase().pollCustomer(100, TimeUnit.MILLISECONDS).subscribe().also { Jobs.idle() }.dispose()
        assertTrue(settings.findViewById<View>(R.id.portfolio_settings_recurring).isShown)
        settings.findViewById<View>(R.id.help).performClick()
        assertEquals(app.getString(R.string.url_help_center), shadowOf(settings).nextStartedActivity.dataString)

        settings.findViewById<View>(R.id.legal).performClick()
        // Item 0 of the legal list opens the user agreement page.
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(0)
        assertEquals(app.getString(R.string.url_user_agreement), shadowOf(settings).nextStartedActivity.dataString)
        settings.findViewById<View>(R.id.legal).performClick()
        // Item 4 opens the licences dialog instead of a page.
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(4)
        Jobs.idle(2)
        val licences = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(licences.isShowing)
        assertEquals(app.getString(R.string.settings_legal_licenses), shadowOf(licences).title.toString())
        val page = shadowOf(webViewIn(licences.window!!.decorView)!!)
        // The notices are read from the HTML last loaded into the dialog's WebView.
        val notices = page.lastLoadDataWithBaseURL!!.data
        assertTrue(listOf("Retrofit", "RxJava", "Socket.IO-client Java", "CryptoCompare").all { it in notices })
    }
}
