/*
 * Drives three device-side journeys under Robolectric: a push delivered to NotificationService and
 * then tapped, a token refresh handed to InstanceIdService, and an install-referrer broadcast.
 * Each test fires the Android entry point directly and lets queued work finish with Jobs. It then
 * checks the device side (posted notifications, started activities, Mixpanel's tracked names) and
 * the customer record StubServer keeps for the app's current session, which signedIn looks up.
 */
package com.velrivex.invest

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.google.firebase.iid.FirebaseInstanceId
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.velrivex.invest.di.module.AppModule
import com.velrivex.invest.ui.main.MainActivity
import com.velrivex.invest.ui.markets.details.MarketDetailActivity
import com.velrivex.stub.server.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.UUID

/**
 * ShadowStartActivities is registered so that activities started together as a stack are also
 * recorded for nextStartedActivity.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class, shadows = [ShadowStartActivities::class])
class PushAndInstallTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Takes the first session the app's AppInfo emits and returns StubServer's customer for its
     * token; the !! throws when the server holds no session for that token.
     */
    private fun signedIn() = app.appComponent().getAppInfo().streamSessions().blockingFirst()
            .let { StubServer.store.sessionOf(it.token)!!.customer }

    /** J2: a push with a path posts a notification; tapping it opens the app at that coin's page. */
    @Test
    fun aPushWithAPathOpensTheAppAtThatPage() {
        Jobs.launch()
        // message becomes the notification's text and path the page a tap opens, as the assertions
        // below show.
        val push = Intent().putExtra("message", "Bitcoin is up 5% today").putExtra("path", "https://app.example/markets/btc")
        Robolectric.buildService(NotificationService::class.java, push).create().startCommand(0, 1)

        // single() also fails on two notifications, so a duplicate post is caught.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Bitcoin is up 5% today", shadowOf(notification).contentText)
        // The last saved intent of the content PendingIntent is the top one, the activity a tap
        // brings up.
        val tapped = shadowOf(notification.contentIntent).savedIntents.last()
        assertEquals(MainActivity::class.java.name, tapped.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, tapped).setup().get()
        Jobs.idle()
        // The btc in the path reaches the market page as the upper-case value BTC; which extra key
        // carries it is not checked.
        val detail = shadowOf(main).nextStartedActivity
        assertEquals(MarketDetailActivity::class.java.name, detail.component!!.className)
        assertTrue(detail.extras!!.keySet().any { detail.extras!!.get(it) == "BTC" })
    }

    /** J3: when Firebase hands the install a new token, the signed-in customer's device is registered with it. */
    @Test
    fun aRefreshedPushTokenIsRegistered() {
        Jobs.signUp("j3-${UUID.randomUUID()}@example.com")
        Jobs.idle()
        // Firebase's part: the install's token changes, then it starts the app's InstanceIdService.
        app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit().putString("token", "refreshed:token").commit()
        Robolectric.buildService(InstanceIdService::class.java).create().startCommand(0, 1)
        Jobs.idle()
        assertEquals("refreshed:token", FirebaseInstanceId.getInstance().token)
        // The devices list is the failure message, showing what was registered instead.
        assertTrue(signedIn().devices.toString(), "refreshed:token" in signedIn().devices)
    }

    /**
     * J4: the install referrer's campaign becomes the install's attribution, sent for the signed-in customer;
     * Mixpanel gets the install, but not the sign-up, which its list leaves out.
     */
    @Test
    fun anInstallReferrersCampaignIsSentAsTheAttribution() {
        val mixpanel = MixpanelAPI.getInstance(app, AppModule.MIXPANEL_TOKEN)
        // Counting first and dropping that many below keeps only the events tracked during this
        // test.
        val before = mixpanel.trackedEventNames.size
        Jobs.signUp("j4-${UUID.randomUUID()}@example.com")
        // utm_source, utm_campaign and utm_content in the referrer come back as network, campaign
        // and creative.
        app.sendBroadcast(Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=newsletter&utm_campaign=spring&utm_content=banner"))
        Jobs.idle()
        val sent = signedIn().attributions.single().getJSONObject("attributionParameters")
        assertEquals("newsletter", sent.getString("network"))
        assertEquals("spring", sent.getString("campaign"))
        assertEquals("banner", sent.getString("creative"))
        val tracked = mixpanel.trackedEventNames.drop(before)
        assertTrue(tracked.toString(), "Installed" in tracked && "Signed Up" !in tracked)
    }
}
