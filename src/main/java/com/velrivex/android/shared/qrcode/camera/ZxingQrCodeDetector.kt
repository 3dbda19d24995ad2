/*
 * Decodes at most one QR code per frame with ZXing and returns its text under key 0.
 */
package com.velrivex.android.shared.qrcode.camera

import android.util.SparseArray
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

class ZxingQrCodeDetector : Detector<String>() {
    private val reader = QRCodeReader()

    override fun detect(frame: Frame): SparseArray<String> {
        val texts = SparseArray<String>()
        // The luminance plane comes first in an NV21 frame, so the whole frame is read as is.
        val source = PlanarYUVLuminanceSource(
            frame.data, frame.width, frame.height, 0, 0, frame.width, frame.height, false
        )
        // Only ReaderException is caught. Any other exception leaves detect and receiveFrame, and
        // CameraSource still gives the buffer back.
        try {
            texts.put(0, reader.decode(BinaryBitmap(HybridBinarizer(source))).text)
        } catch (e: ReaderException) {
            // No QR code in this frame, or one that can't be read yet: the detections are empty.
        } finally {
            // reset runs after every attempt, so no decoding state carries from one frame to the
            // next.
            reader.reset()
        }
        return texts
    }
}
