/*
 * Starts MainActivity from the manifest's launcher intent on a 360x640 dp xhdpi screen and pumps
 * the main looper to let the app settle. It then checks the signed-out landing state: the pager on
 * page 1, the sign-in container with two visible buttons of nonzero height, and a markets list
 * that shows Bitcoin and a dollar-prefixed price.
 */
package com.velrivex.invest

import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velrivex.invest.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
class AppStartTest {

    /**
     * Collects every TextView text depth-first; views that are neither text nor groups add
     * nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun launcherOpensThePortfolioWithTheServersMarketsForASignedOutPerson() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Checks the premise first, so a changed launcher fails here rather than testing the wrong
        // activity.
        assertEquals(MainActivity::class.java.name, launch.component!!.className)

        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }

        assertEquals(1, activity.findViewById<ViewPager>(R.id.viewPager).currentItem)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.sign_in_container).visibility)
        // A new person sees both ways in, each with room on screen to tap.
        listOf(R.id.leftButton to "Create account", R.id.rightButton to "Sign in").forEach { (id, label) ->
            val button = activity.findViewById<View>(R.id.sign_in_view).findViewById<TextView>(id)
            assertEquals(label, button.text.toString())
            // A zero height would mean the button is laid out but cannot be tapped. The message
            // reports the height that was found.
            assertTrue("$label is ${button.height} px high", button.isShown && button.height > 0)
        }
        val markets = texts(activity.findViewById(R.id.recycler_markets))
        assertTrue(markets.toString(), markets.contains("Bitcoin") && markets.any { it.startsWith("$") })
    }
}
