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
        // the app's own fetch at its start (its InvestService bound) stores its fetch time when it
        // lands; a refetch before that would be undone by it
        updater.remoteConfigLastFetchTimesamp.stream().timeout(30, TimeUnit.SECONDS).blockingFirst()
        fun refetch() {
            RealmPreferenceStore().putLong("config.lastFetchTimestamp", 0L)
            updater.refresh().blockingAwait()
        }
        bonanza.setValue(true)
        refetch()
        assertEquals(true, bonanza.getValue())

        val gates = StubServer.store.data.getJSONObject("remoteConfig").getJSONObject("invest-global").getJSONObject("feature_gates")
        gates.put("rodolfo", true)
        try {
            refetch()
        } finally {
            gates.remove("rodolfo")
        }
        assertEquals(false, bonanza.getValue())
    }
}
