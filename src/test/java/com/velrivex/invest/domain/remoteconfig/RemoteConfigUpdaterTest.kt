/*
 * Checks how the rodolfo gate in StubServer's remote config sets the profile preference: when the
 * gate is absent the stored value is kept, and when it is present the value becomes false. The
 * test edits StubServer.store's config in place and restores it afterwards. It forces each refetch
 * by zeroing the stored last-fetch time.
 */
package com.velrivex.invest.domain.remoteconfig

import com.velrivex.invest.TestApplication
import com.velrivex.invest.appComponent
import com.velrivex.invest.realm.config.RealmPreferenceStore
import com.velrivex.invest.ui.InvestService
import com.velrivex.stub.server.StubServer
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class RemoteConfigUpdaterTest {

    @Test
    fun bonanzaGateFromTheServerIsOffOutsideItsDateWindowAndKeptWhenAbsent() {
        val bonanza = RuntimeEnvironment.getApplication().appComponent().getProfilePreference()
        val updater = Robolectric.setupService(InvestService::class.java).remoteConfigManager
        // the app's own fetch at its start (its InvestService bound) stores its fetch time, then the
        // gate, when it lands; a refetch before that would be undone by it
        updater.remoteConfigLastFetchTimesamp.stream().timeout(30, TimeUnit.SECONDS).blockingFirst()
        // Polls up to 500 times at 10 ms, about 5 s, for the gate's first value.
        repeat(500) { if (bonanza.getValue() == null) Thread.sleep(10) }
        fun refetch() {
            RealmPreferenceStore().putLong("config.lastFetchTimestamp", 0L)
            updater.refresh().blockingAwait()
        }
        val gates = StubServer.store.data.getJSONObject("remoteConfig").getJSONObject("invest-global").getJSONObject("feature_gates")
        // Set true first, so the absent-gate case can show a kept value rather than a reset one.
        bonanza.setValue(true)
        gates.remove("rodolfo")
        try {
            refetch()
        } finally {
            gates.put("rodolfo", true)
        }
        assertEquals(true, bonanza.getValue())

        refetch()
        assertEquals(false, bonanza.getValue())
    }
}
