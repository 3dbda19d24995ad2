/*
 * Opens the receive sheet from the launched main screen. Checks that the shown address, the QR
 * code image, the shared text and the copied text all equal the address Ledger reports for the
 * account. The QR bitmap is decoded back with ZXing rather than compared pixel by pixel, so only
 * its content matters.
 */
package com.velrivex.invest.ui.receive

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.invest.ui.portfolio.Ledger
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class, qualifiers = "w400dp-h2000dp")
class ReceiveAddressSheetTest {

    /** J38: the wallet's receive shows the account's address and a QR code of it, then copies and shares it. */
    @Test
    fun showsCopiesAndSharesTheReceiveAddress() {
        // The nanoTime suffix makes the email unique, so each run gets its own account.
        val ledger = Ledger("receive-${System.nanoTime()}@example.com")
        val main = Jobs.launch().also { Jobs.idle(30) }
        main.findViewById<View>(R.id.receive).performClick()
        Jobs.idle(5)
        // The sheet is a dialog, so it is found as the latest one shown.
        val sheet = ShadowDialog.getLatestDialog() as ReceiveAddressSheet
        sheet.findViewById<View>(R.id.show_address_button)!!.performClick()
        Jobs.idle(20)

        val address = ledger.receiveAddress()
        assertEquals(address, sheet.findViewById<TextView>(R.id.address)!!.text.toString())
        val qr = (sheet.findViewById<ImageView>(R.id.qr_code)!!.drawable as BitmapDrawable).bitmap
        // getPixels fills the array row by row with a stride equal to the width, which is the
        // layout RGBLuminanceSource reads.
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        // HybridBinarizer turns the pixels into black and white before QRCodeReader decodes the
        // text.
        assertEquals(address, QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text)

        sheet.findViewById<View>(R.id.share_address_button)!!.performClick()
        Jobs.idle(2)
        val chooser = shadowOf(main).nextStartedActivity
        // Sharing goes through a chooser, so the text is found in the intent wrapped under
        // EXTRA_INTENT.
        assertEquals(address, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        sheet.findViewById<View>(R.id.copy_address_button)!!.performClick()
        Jobs.idle(5)
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(address, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
