package com.velrivex.invest.ui.banks.plaid

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.velrivex.invest.Jobs
import com.velrivex.invest.ShadowStartActivities
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import android.support.v7.widget.RecyclerView
import com.velrivex.invest.ui.banks.banktransfer.BankTransferActivity
import com.velrivex.invest.ui.banks.details.BankDetailsActivity
import com.velrivex.invest.ui.banks.list.BanksActivity
import com.velrivex.stub.server.Bank
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class, shadows = [ShadowStartActivities::class])
class LinkBankActivityTest {

    /** J39: a deposit from the wallet with no bank opens Plaid's page; its plaidlink://connected redirect links the bank. */
    @Test
    fun plaidsConnectedRedirectLinksTheBank() {
        val email = "j39-${UUID.randomUUID()}@example.com"
        val customer = Jobs.onboarded(email)
        // the wallet's deposit button is always hidden (WalletView): a person deposits from the app's link
        val main = Jobs.link("https://app.example/deposit")
        val transfer = Jobs.next(main, BankTransferActivity::class.java)
        val link = Jobs.next(transfer, LinkBankActivity::class.java)
        // Continue is what puts Plaid's page into the WebView checked next.
        link.findViewById<View>(R.id.continue_button).performClick()

        val webView = link.findViewById<WebView>(R.id.webview_link_bank)
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith("https://cdn.plaid.com/link/v2/stable/link.html?isWebview=true"))
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView,
                "plaidlink://connected?public_token=public-sandbox-1&account_id=acct-6789&event_name=HANDOFF"))
        Jobs.idle()

        // single() fails if the redirect linked no bank or more than one.
        assertEquals("Linked checking ••••6789", customer.banks.values.single().description)
        assertTrue(link.isFinishing)
    }

    /**
     * J39 relink: a bank whose Plaid access lapsed is reconnected from its page; Link gets the server's public token.
     * A redirect without a token shows the server's refusal; Link's relink redirect, which sends only the token, relinks.
     */
    @Test
    fun aLapsedBankIsRelinkedFromItsPage() {
        val email = "j39r-${UUID.randomUUID()}@example.com"
        val customer = Jobs.onboarded(email)
        // The relink flag marks this bank as needing reconnection. Putting it straight into the
        // customer's map skips any linking flow.
        val bank = Bank("fa-relink", "Linked checking ••••4321", "plaid", true, emptyList()).apply { relink = true }
        customer.banks[bank.id] = bank

        val banks = Jobs.settingsRow(R.id.banks_setting, BanksActivity::class.java)
        banks.findViewById<RecyclerView>(R.id.banks_recycler).getChildAt(0).performClick()
        val details = Jobs.next(banks, BankDetailsActivity::class.java)
        // The reconnect tap asks for the server's public token before the link screen opens, hence
        // the idle before Jobs.next.
        details.findViewById<View>(R.id.reconnect_container).performClick()
        Jobs.idle()
        val link = Jobs.next(details, LinkBankActivity::class.java)
        link.findViewById<View>(R.id.continue_button).performClick()

        val webView = link.findViewById<WebView>(R.id.webview_link_bank)
        // The loaded URL carries a token that contains this bank's id, fa-relink.
        assertTrue(shadowOf(webView).lastLoadedUrl.contains("token=public-stub-fa-relink-"))
        // A redirect with no public_token: the server refuses the relink, and the dialog read
        // below shows its message.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "plaidlink://connected?event_name=HANDOFF")
        Jobs.idle()
        val error = ShadowDialog.getLatestDialog()
        assertTrue(error.isShowing)
        assertEquals("Bank linking failed. Try again.", error.findViewById<TextView>(android.R.id.message).text.toString())
        error.dismiss()
        // This time the redirect sends only the token, with no account_id, and that is enough for
        // a relink.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "plaidlink://connected?public_token=public-sandbox-2&event_name=HANDOFF")
        Jobs.idle()

        // The same Bank object put into the map is read back, so a cleared flag shows the relink
        // took effect.
        assertTrue(!bank.relink)
        assertTrue(link.isFinishing)
    }
}
