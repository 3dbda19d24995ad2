package com.velrivex.invest.ui.card

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.jumio.bam.BamCardInformation
import com.jumio.bam.BamSDK
import com.velrivex.design.view.NumericKeypadView
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class AddCardActivityTest {

    @After
    fun takeTheCardAway() = BamSDK.setCardInFrontOfCamera(null)

    /** J46 (the screen has no caller, so it is started directly): a scanned card is filled in and looked up, which enables Next. */
    @Test
    fun aScannedCardIsLookedUp() {
        Jobs.allowCamera()
        val email = "j46-${UUID.randomUUID()}@example.com"
        Jobs.onboarded(email)
        BamSDK.setCardInFrontOfCamera(BamCardInformation("4111111111111111".toCharArray(), "07".toCharArray(), "2031".toCharArray(), "123".toCharArray()))

        val main = Jobs.launch()
        val add = Robolectric.buildActivity(AddCardActivity::class.java, Intent(main, AddCardActivity::class.java)).setup().get()
        Jobs.idle(3)
        val next = add.findViewById<NumericKeypadView>(R.id.keypadView).button
        assertTrue(!next.isEnabled)
        add.findViewById<View>(R.id.camera_icon).performClick()
        Jobs.idle()

        assertEquals("07/31", add.findViewById<EditText>(R.id.expiration).text.toString())
        assertEquals("123", add.findViewById<EditText>(R.id.cvv).text.toString())
        assertTrue(next.isEnabled)
    }
}
