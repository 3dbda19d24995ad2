/*
 * Round-trips text through QrCodeGenerator and ZXing's QRCodeReader. Each test encodes text to a
 * bitmap, reads its pixels back into a luminance source and checks that the decoded text matches.
 */
package com.velrivex.android.shared.qrcode

import android.graphics.Bitmap
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QrCodeGeneratorTest {

    private fun decode(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // RGBLuminanceSource takes packed ARGB ints row by row, which getPixels fills with a
        // stride equal to the width.
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }

    @Test
    fun encodesAnAddressThatDecodesBack() {
        val address = "1BoatSLRHtKNngkdXEeobR76b53LETtpyT"
        val bitmap = QrCodeGenerator.encodeToBitmap(address, 300)!!
        // The size argument sets the bitmap's width in pixels.
        assertEquals(300, bitmap.width)
        assertEquals(address, decode(bitmap))
    }

    @Test
    fun encodesTextAbove255AsUtf8() {
        val text = "€ wallet ₿"
        assertEquals(text, decode(QrCodeGenerator.encodeToBitmap(text, 200)!!))
    }
}
