/*
 * Tests adding a debit card in two ways. The first test opens the add-card screen directly, puts a
 * card in front of the scanning SDK's camera and taps the camera icon, expecting the fields filled
 * and Next enabled. The second switches on the customer's linkDebitCard access and polls the
 * customer until the app's store reports it. It then opens the screen from the bank list's add
 * button, pastes the number and types the expiry and CVV on the keypad before Next adds the card
 * on the server. The @After takes the card away from the camera so a later test starts with none.
 */
package com.velrivex.invest.ui.card

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.jumio.bam.BamCardInformation
import com.jumio.bam.BamSDK
import com.velrivex.design.view.NumericKeypadView
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.invest.appComponent
import com.velrivex.invest.domain.customers.ReviewAction
import com.velrivex.invest.ui.banks.list.BanksActivity
import com.velrivex.invest.ui.card.addcard.CardFieldEditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.UUID
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class AddCardActivityTest {

    @After
    fun takeTheCardAway() = BamSDK.setCardInFrontOfCamera(null)

    /** J46 card scan (the screen started directly): a scanned card is filled in and looked up, which enables Next. */
    @Test
    fun aScannedCardIsLookedUp() {
        Jobs.allowCamera()
        val email = "j46-${UUID.randomUUID()}@example.com"
        Jobs.onboarded(email)
        // Number, month, four-digit year and CVV, each as a char array.
        BamSDK.setCardInFrontOfCamera(BamCardInformation("4111111111111111".toCharArray(), "07".toCharArray(), "2031".toCharArray(), "123".toCharArray()))

        val main = Jobs.launch()
        // setup() takes the activity through create, start and resume, started by an intent from
        // the main screen.
        val add = Robolectric.buildActivity(AddCardActivity::class.java, Intent(main, AddCardActivity::class.java)).setup().get()
        Jobs.idle(3)
        val next = add.findViewById<NumericKeypadView>(R.id.keypadView).button
        // Next stays off until a card has been entered and looked up.
        assertTrue(!next.isEnabled)
        add.findViewById<View>(R.id.camera_icon).performClick()
        Jobs.idle()

        // The four-digit year 2031 is shown as its last two digits, giving 07/31.
        assertEquals("07/31", add.findViewById<EditText>(R.id.expiration).text.toString())
        assertEquals("123", add.findViewById<EditText>(R.id.cvv).text.toString())
        assertTrue(next.isEnabled)
    }

    /**
     * J46 from the start: with debit cards allowed (the server's linkDebitCard ACL), the bank list's (+) opens the
     * add-card screen; a pasted number, an expiry and a CVV typed digit by digit, then Next add the card on the server.
     */
    @Test
    fun aDebitCardIsAddedFromTheBanksList() {
        val customer = Jobs.onboarded("j46a-${UUID.randomUUID()}@example.com").apply { acl.put("linkDebitCard", "ENABLED") }
        // the app learns of the change when it next fetches the customer
        val app = RuntimeEnvironment.getApplication().appComponent()
        // Polls the customer every 100 ms until disposed, so the changed ACL reaches the app.
        val fetches = app.getCustomerUseCase().pollCustomer(100, TimeUnit.MILLISECONDS).subscribe()
        // Blocks until the store reports ReviewAction access as present and enabled; after 30
        // seconds the timeout fails the test.
        app.getCustomerStore().observeAccess(ReviewAction).filter { it.isPresent && it.orThrow.isEnabled }.timeout(30, TimeUnit.SECONDS).blockingFirst()
        // Stops the polling once the access is seen, so it does not keep running through the rest
        // of the test.
        fetches.dispose()

        val banks = Jobs.settingsRow(R.id.banks_setting, BanksActivity::class.java)
        // With the access on, this button opens AddCardActivity instead of LinkBankActivity.
        banks.findViewById<View>(R.id.fab_add_bank).performClick()
        Jobs.idle(2)
        val add = Jobs.next(banks, AddCardActivity::class.java)
        (add.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("card", "4111111111111111"))
        val number = add.findViewById<CardFieldEditText>(R.id.card_number)
        // Pastes through the text field's context-menu action, the same one a long press would
        // offer.
        number.onTextContextMenuItem(android.R.id.paste)
        Jobs.idle()
        // The pasted 16 digits come out in groups of four.
        assertEquals("4111 1111 1111 1111", number.text.toString())
        "0731123".forEach { Jobs.key(add, "$it").performClick(); Jobs.idle(2) }
        // The seven keys typed above fill the expiry with 0731, shown as 07/31, and the CVV with
        // 123.
        assertEquals("07/31", add.findViewById<EditText>(R.id.expiration).text.toString())
        add.findViewById<NumericKeypadView>(R.id.keypadView).button.performClick()
        Jobs.idle()

        // The card's description ends with the number's last four digits, 1111.
        assertEquals("Debit card ••••1111", customer.banks.values.single().description)
        // The screen swaps its add form for the card-added message.
        assertEquals(View.VISIBLE, add.findViewById<TextView>(R.id.card_added).visibility)
        assertEquals(View.GONE, add.findViewById<View>(R.id.add_card).visibility)
    }
}
