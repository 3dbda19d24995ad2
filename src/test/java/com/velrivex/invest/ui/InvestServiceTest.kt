/*
 * Checks what the bound InvestService does for a signed-in customer once the app is open: it syncs
 * server data, registers the push token and publishes launcher shortcuts. Each test signs up a
 * fresh customer and launches the app. It then reads the app's repositories and StubServer's
 * customer record.
 */
package com.velrivex.invest.ui

import android.content.Intent
import android.content.pm.ShortcutManager
import com.google.firebase.iid.FirebaseInstanceId
import com.velrivex.invest.Jobs
import com.velrivex.invest.TestApplication
import com.velrivex.invest.appComponent
import com.velrivex.stub.server.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.math.BigDecimal
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class InvestServiceTest {

    /**
     * The !! fails when StubServer knows no session for the app's token.
     */
    private fun signedIn() = RuntimeEnvironment.getApplication().appComponent().getAppInfo().streamSessions().blockingFirst()
            .let { StubServer.store.sessionOf(it.token)!!.customer }

    /** J1 and J3: with the app open, the bound service syncs the server's data and registers the push token. */
    @Test
    fun whileTheAppIsOpenTheServiceSyncsAndRegistersThePushToken() {
        Jobs.signUp("j1-${UUID.randomUUID()}@example.com")
        Jobs.launch()
        val graph = RuntimeEnvironment.getApplication().appComponent()
        assertTrue(graph.getFundRepository().streamCurrencies().blockingFirst().any { it.code == "BTC" })
        // Equal to a set of just the current token: registered once, and no other device.
        assertEquals(setOf(FirebaseInstanceId.getInstance().token), signedIn().devices)
    }

    /** J7: opened by a customer who holds a coin, the launcher's shortcuts name it. */
    @Test
    fun theLaunchersShortcutsNameTheHeldCoin() {
        Jobs.signUp("j7-${UUID.randomUUID()}@example.com")
        // Set on the server's customer before launch, so the first sync already carries the ETH
        // balance.
        signedIn().balances["ETH"] = BigDecimal("2")
        Jobs.launch()
        // The shortcuts follow the first valuation of the minute: the service is bound once the synced balance is stored.
        val stored = RuntimeEnvironment.getApplication().appComponent().getBankRepository().streamActiveBalances()
        // Polls up to 100 times, idling a step whenever no ETH balance is stored yet.
        repeat(100) { if (stored.blockingFirst().none { it.balance.currency == "ETH" }) Jobs.idle(1) }
        // The app opened again, now signed in: a new service is bound.
        Robolectric.buildService(InvestService::class.java).create().get().onBind(Intent())
        Jobs.idle(30)
        val shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager::class.java).dynamicShortcuts
        // Exactly one dynamic shortcut, labelled ETH.
        assertEquals(listOf("ETH"), shortcuts.map { it.shortLabel.toString() })
    }
}
