package com.velrivex.invest.ui.banks.tickle

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.velrivex.design.view.FlatKeypadView
import com.velrivex.invest.Jobs
import com.velrivex.invest.ShadowStartActivities
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.invest.ui.banks.banktransfer.BankTransferActivity
import com.velrivex.invest.ui.banks.plaid.LinkBankActivity
import com.velrivex.stub.server.StubServer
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
class AddAchBankActivityTest {

    /** J40: leaving Plaid's page offers the manual route; a known routing number and an account number add the bank. */
    @Test
    fun exitingPlaidAddsAnAchBankByHand() {
        val email = "j40-${UUID.randomUUID()}@example.com"
        val customer = Jobs.onboarded(email)
        // the wallet's deposit button is always hidden (WalletView): a person deposits from the app's link
        val main = Jobs.link("https://app.example/deposit")
        // The deposit link opens the transfer screen, which opens the link screen; each is picked
        // up from the one before.
        val link = Jobs.next(Jobs.next(main, BankTransferActivity::class.java), LinkBankActivity::class.java)
        val webView = link.findViewById<WebView>(R.id.webview_link_bank)
        // On the EXIT redirect the app opens the manual-entry interstitial rather than linking.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "plaidlink://exit?event_name=EXIT")
        val interstitial = Jobs.next(link, AddAchBankInterstitialActivity::class.java)
        interstitial.findViewById<View>(R.id.continue_button).performClick()
        val add = Jobs.next(interstitial, AddAchBankActivity::class.java)

        add.findViewById<EditText>(R.id.rtn).setText("021000021")
        // Lets the routing-number lookup finish, so its dialog is up before it is read.
        Jobs.idle()
        // The routing number is a Plaid bank's: the code offers Plaid, which is declined here.
        val redirect = ShadowDialog.getLatestDialog()
        assertEquals(add.getString(R.string.ach_plaid_redirect_dialog_title, "JPMorgan Chase"),
                redirect.findViewById<TextView>(R.id.text1).text.toString())
        // Dismissing the offer keeps the person on the manual form.
        redirect.findViewById<View>(R.id.button_dismiss).performClick()
        add.findViewById<EditText>(R.id.accountNumber).setText("000123456789")
        Jobs.idle(3)
        add.findViewById<FlatKeypadView>(R.id.keypadView).button.performClick()
        Jobs.idle()

        val success = Jobs.next(add, AddAchBankSuccessActivity::class.java)
        // The last four digits, 6789, are those of the account number typed above, 000123456789.
        assertTrue(Jobs.texts(success.window.decorView).any { it.startsWith("We sent two small deposits to the account ending in 6789") })
        // single() fails unless this route added exactly one bank.
        assertEquals("JPMorgan Chase ••••6789", customer.banks.values.single().description)
    }
}
