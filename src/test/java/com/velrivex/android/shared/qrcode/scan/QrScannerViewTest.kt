/*
 * Runs QrScannerView end to end under Robolectric, from camera start to camera release. It
 * registers a back camera, grants the camera permission and attaches the view to an activity, then
 * fires the preview surface's creation by hand so the camera source starts. It feeds synthetic
 * NV21 frames through the shadow camera's preview callback. A replacement processor on the barcode
 * detector passes each batch to the view's own listener and puts the decoded strings on a blocking
 * queue, which the test polls once per frame. Detaching the view must release the camera.
 */
package com.velrivex.android.shared.qrcode.scan

import android.Manifest
import android.app.Activity
import android.hardware.Camera
import android.view.SurfaceView
import android.view.ViewGroup
import com.velrivex.android.shared.qrcode.QrCodeGenerator
import com.velrivex.android.shared.qrcode.R
import com.velrivex.android.shared.qrcode.camera.CameraSource
import com.velrivex.android.shared.qrcode.camera.CameraSourcePreview
import com.velrivex.android.shared.qrcode.camera.Detector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class QrScannerViewTest {

    /**
     * Filled from the detector's thread and drained with timed polls, holding one list per frame;
     * the list is empty when nothing was decoded.
     */
    private val detected = LinkedBlockingQueue<List<String>>()

    /** An NV21 frame: white, with the QR code's luminance in its middle when a text is given. */
    private fun frame(width: Int, height: Int, text: String?): ByteArray {
        // NV21 holds width*height luma bytes, then half as many interleaved chroma bytes, hence
        // the 3/2; 640x480 gives 307200 + 153600 = 460800 bytes. Luma -1 is 0xFF (white) and
        // chroma -128 is 0x80 (no colour).
        val frame = ByteArray(width * height * 3 / 2) { if (it < width * height) -1 else -128 }
        // A null text returns the blank frame; otherwise the bitmap is centred below, so it must
        // not be larger than the frame.
        val code = text?.let { QrCodeGenerator.encodeToBitmap(it, 300)!! } ?: return frame
        val pixels = IntArray(code.width * code.height)
        code.getPixels(pixels, 0, code.width, 0, 0, code.width, code.height)
        // For example, a 300-pixel-wide bitmap in a 640-wide frame starts at column 170.
        val left = (width - code.width) / 2
        val top = (height - code.height) / 2
        for (y in 0 until code.height) for (x in 0 until code.width) {
            // Only the low byte of each ARGB pixel becomes luma, which suffices for black and
            // white pixels whose channels are equal; only the luma plane is written, one row at
            // each (top + y) * width.
            frame[(top + y) * width + left + x] = (pixels[y * code.width + x] and 0xff).toByte()
        }
        return frame
    }

    @Test
    fun readsTheQrCodeInAPreviewFrame() {
        // Without registered camera info the shadow has no camera to open.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val scanner = QrScannerView(activity)
        // What the scanner itself hands on, beside every detection the test reads.
        val results = scanner.detectionListener.resultSubject.test()
        // Replacing the processor takes the view's listener off the detector, so the forwarding
        // call below is what lets results see anything.
        scanner.barcodeDetector.setProcessor(object : Detector.Processor<String> {
            override fun release() = Unit

            override fun receiveDetections(detections: Detector.Detections<String>) {
                scanner.detectionListener.receiveDetections(detections)
                val items = detections.getDetectedItems()
                // The items are read by index; a frame without a code yields an empty list, which
                // the second poll expects.
                detected.put((0 until items.size()).map { items.valueAt(it) })
            }
        })
        activity.setContentView(scanner)

        // Robolectric's SurfaceView never makes its surface; the camera starts once it has one.
        val preview = scanner.findViewById<CameraSourcePreview>(R.id.camera_preview)
        val holder = shadowOf(preview.getChildAt(0) as SurfaceView).fakeSurfaceHolder
        // Dispatching over a copy keeps the iteration intact if a callback adds or removes
        // callbacks.
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        // The source keeps its camera to itself; the test reads it to feed it frames.
        val camera = CameraSource::class.java.getDeclaredField("camera")
            .apply { isAccessible = true }.get(scanner.cameraSource) as Camera
        assertTrue(shadowOf(camera).isPreviewing)
        // The camera's sizes nearest to the view's 1600x1024 at 15 fps.
        val size = camera.parameters.previewSize
        assertEquals(640 to 480, size.width to size.height)
        // The range is in thousandths of a frame per second, so 15000 is a lower bound of 15 fps.
        assertEquals(15000, IntArray(2).also { camera.parameters.getPreviewFpsRange(it) }[0])

        val address = "1BoatSLRHtKNngkdXEeobR76b53LETtpyT"
        shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, address))
        // poll returns null after 10 seconds, so a missed frame fails the assertion instead of
        // hanging.
        assertEquals(listOf(address), detected.poll(10, TimeUnit.SECONDS))
        shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, null))
        assertEquals(emptyList<String>(), detected.poll(10, TimeUnit.SECONDS))
        // Exactly one value and no terminal event: the blank frame emitted nothing.
        results.assertValuesOnly(address)

        // Off the screen, the view stops the camera.
        (scanner.parent as ViewGroup).removeView(scanner)
        assertTrue(shadowOf(camera).isReleased)
    }
}
