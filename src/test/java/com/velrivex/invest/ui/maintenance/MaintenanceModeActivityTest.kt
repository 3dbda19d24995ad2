/*
 * Checks that a maintenance flag in the stub server's store sends the launched app to the
 * maintenance screen. The screen finishes once the flag is removed and the app launches again. The
 * flag is set in a class-level hook so it is in place for the app's startup calls. It is removed
 * after the class so later test classes meet a working server.
 */
package com.velrivex.invest.ui.maintenance

import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.stub.server.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class MaintenanceModeActivityTest {

    companion object {
        // The app makes its first calls as it starts, before a test method runs.
        @BeforeClass @JvmStatic fun down() { StubServer.store.data.put("maintenance", true) }
        @AfterClass @JvmStatic fun up() { StubServer.store.data.remove("maintenance") }
    }

    @Test
    fun aServerDownForMaintenanceOpensTheMaintenanceScreenUntilItIsBack() {
        // The launched main activity must have started MaintenanceModeActivity as its next
        // activity.
        val screen = Jobs.next(Jobs.launch(), MaintenanceModeActivity::class.java)
        val texts = Jobs.texts(screen.findViewById(android.R.id.content))
        assertTrue(texts.toString(), texts.contains(screen.getString(R.string.messaging_maintenance_mode_title)))

        // The server is back: the person, not signed in, opens the app again, and its first answers close the screen.
        StubServer.store.data.remove("maintenance")
        Jobs.launch()
        Jobs.idle()
        // Only the relaunch's first answers can finish the screen, since the maintenance screen
        // itself is not touched after the flag goes.
        assertTrue(screen.isFinishing)
    }
}
