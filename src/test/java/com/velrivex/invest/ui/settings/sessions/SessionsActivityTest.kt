/*
 * Gives the customer a second session through a direct HTTP sign-in to StubServer. Then it checks
 * that the active sessions screen lists both sessions, that its button ends the other one, and
 * that the server then reports a single session. Rows are read as their label, plus the visible
 * badge in parentheses.
 */
package com.velrivex.invest.ui.settings.sessions

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.invest.appComponent
import com.velrivex.invest.domain.auth2.Idle
import com.velrivex.invest.domain.auth2.SessionResult
import com.velrivex.stub.server.StubServer
import io.reactivex.Flowable
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class SessionsActivityTest {

    private fun rows(list: RecyclerView): List<String> {
        // The list is measured and laid out at 1080 by 1920 so its children exist before they are
        // read.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            val badge = row.findViewById<TextView>(R.id.text2)
            // A row with a visible badge reads as label, space, then the badge in parentheses, as
            // in the first expected entry.
            row.findViewById<TextView>(R.id.text1).text.toString() + if (badge.visibility == View.VISIBLE) " (${badge.text})" else ""
        }
    }

    @Test
    fun listsTheActiveSessionsAndEndsTheOthers() {
        Jobs.signUp("frances@example.com")
        // The same customer is also signed in on another phone.
        OkHttpClient().newCall(Request.Builder().url(StubServer.start() + "/api/v2/customers/0/sessions")
            .header("x-app-id", "invest-ios")
            .post(RequestBody.create(MediaType.parse("application/json"), """{"email":"frances@example.com","password":"Analytical-1843"}"""))
            .build()).execute().close()

        val screen = Jobs.settingsRow(R.id.sessions_active_sessions, SessionsActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("Invest for Android (This device)", "Invest for iOS"), rows(list))

        screen.findViewById<View>(R.id.button).performClick()
        Jobs.idle()
        assertEquals(listOf("Invest for Android (This device)"), rows(list))
        // Asks the server, through the app's sessions stream, for the list after the button was
        // pressed, and takes the first success.
        val onServer = Flowable.just(Idle).compose(RuntimeEnvironment.getApplication().appComponent().getAppInfo().activeSessionsStream)
            .ofType(SessionResult.Success::class.java).blockingFirst()
        assertEquals(1, onServer.sessions.size)
    }
}
