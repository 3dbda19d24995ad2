/*
 * Checks the forced-update screen against the minimum app version kept in the server's remote
 * config. The companion raises that minimum before any test in the class runs and restores it
 * after all have run, so both tests see 2.0.0. The first test expects app start to end on the
 * blocker screen. The second raises the installed version to match and expects app start not to
 * reach it.
 */
package com.velrivex.invest.ui.blocker

import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.stub.server.StubServer
import org.junit.AfterClass
import org.junit.BeforeClass
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class BlockerActivityTest {

    companion object {
        // The app fetches the remote config as it starts, before a test method runs.
        private fun minimumVersion(v: String) =
            StubServer.store.data.getJSONObject("remoteConfig").getJSONObject("invest-android").put("min_supported_app_version", v)
        @BeforeClass @JvmStatic fun raise() { minimumVersion("2.0.0") }
        /**
         * The config lives in the server's shared store, so it is set back for the test classes
         * that run afterwards.
         */
        @AfterClass @JvmStatic fun restore() { minimumVersion("1.0.0") }
    }

    @Test
    fun aMinimumVersionAboveTheAppsOpensTheForcedUpdateScreen() {
        val blocker = Jobs.next(Jobs.launch(), BlockerActivity::class.java)
        val texts = Jobs.texts(blocker.findViewById(android.R.id.content))
        assertTrue(texts.toString(), texts.contains(blocker.getString(R.string.app_out_of_date_title)))

        blocker.findViewById<View>(R.id.button).performClick()
        // The button sends the person to the store page for the app's own package.
        assertEquals("market://details?id=com.velrivex.invest", shadowOf(blocker).nextStartedActivity.dataString)
    }

    /** J22: once the installed app is at the minimum version, it opens as usual. */
    @Test
    fun anInstalledAppAtTheMinimumVersionIsNotBlocked() {
        val app = RuntimeEnvironment.getApplication()
        // The installed versionName is set to exactly the minimum, so an equal version must count
        // as supported.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "2.0.0"
        val main = Jobs.launch()
        // The ?. chain lets the check pass both when no activity was started and when a different
        // one was.
        assertNotEquals(BlockerActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
    }
}
