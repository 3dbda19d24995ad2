/*
 * Renders a string as a square QR code bitmap with ZXing: the text is encoded into a BitMatrix at
 * the requested size, and each module is then copied into an ARGB pixel array as black or white. A
 * character-set hint is added only when the text holds a character above code 255, so Latin-1 text
 * uses the writer's default charset.
 */
package com.velrivex.android.shared.qrcode

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import java.util.EnumMap

object QrCodeGenerator {
    @Throws(WriterException::class)
    fun encodeToBitmap(content: String, size: Int): Bitmap? {
        val hints = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
        // The hints map stays empty unless chooseCharset returns a name, so only text outside
        // Latin-1 gets the UTF-8 hint.
        chooseCharset(content)?.let { hints[EncodeHintType.CHARACTER_SET] = it }

        val result: BitMatrix = try {
            MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints)
        } catch (iae: IllegalArgumentException) {
            return null
        }

        // The matrix size can exceed the requested size when the code needs more modules, so the
        // bitmap follows the matrix and not the size argument.
        val width = result.width
        val height = result.height
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            // Row-major layout: with width 200, pixel (5, 3) lands at 3 * 200 + 5 = 605.
            val offset = y * width
            for (x in 0 until width) {
                pixels[offset + x] = if (result.get(x, y)) Color.BLACK else Color.WHITE
            }
        }

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    /**
     * Returns "UTF-8" at the first character whose code exceeds 255 and null otherwise, including
     * for empty input; "café" gives null (é is 233), while "€" (8364) gives "UTF-8".
     */
    private fun chooseCharset(str: CharSequence): String? {
        for (element in str) {
            if (element > 255.toChar()) {
                return "UTF-8"
            }
        }
        return null
    }
}
