/*
 * Checks that the invite screen opened from settings shows the remote config's link, and that copy
 * and share both hand out that same link. Each click is followed by Jobs.idle before the clipboard
 * or Robolectric's queue of started activities is read. The share button is then tapped several
 * times to check that every tap starts a send.
 */
package com.velrivex.invest.ui.portfolio.sharing

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.invest.appComponent
import com.velrivex.stub.server.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class ShareLinkInterstitialActivityTest {

    @Test
    fun invitePageShowsTheRemoteConfigsLinkToCopyAndShare() {
        // onboarded, so the router opens no onboarding over the invite page
        Jobs.onboarded("invite@example.com")
        // settingsRow takes the row id and the expected screen class and returns that screen as an
        // activity, so findViewById and shadowOf work on it directly.
        val invite = Jobs.settingsRow(R.id.invite_setting, ShareLinkInterstitialActivity::class.java)

        // The stand-in's remote config sends https://app.example/invite; it is kept without its protocol.
        assertEquals("app.example/invite", invite.findViewById<TextView>(R.id.link).text.toString())
        val app = RuntimeEnvironment.getApplication()
        val token = app.appComponent().getAppInfo().streamSessions().blockingFirst().token
        // The token comes from the first session the app's stream emits, and it keys the
        // StubServer store, so this flag is checked on the server's customer record.
        assertTrue(StubServer.store.sessionOf(token)!!.customer.flags.optBoolean("ae"))

        invite.findViewById<View>(R.id.container).performClick()
        // The clipboard is read only after idling, so the copy does not have to finish inside
        // performClick.
        Jobs.idle(2)
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("app.example/invite", clip.getItemAt(0).text.toString())

        invite.findViewById<View>(R.id.share_link).performClick()
        Jobs.idle(2)
        // nextStartedActivity removes the intent it returns, so this send is not counted again
        // below.
        val share = shadowOf(invite).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("app.example/invite", share.getStringExtra(Intent.EXTRA_TEXT))
        // every tap shares, not only the first ones
        repeat(4) { invite.findViewById<View>(R.id.share_link).performClick() }
        Jobs.idle(2)
        // generateSequence stops at the first null, so this drains the queue. With the earlier
        // send already taken, four taps must give exactly 4 intents.
        assertEquals(4, generateSequence { shadowOf(invite).nextStartedActivity }.count())
    }
}
