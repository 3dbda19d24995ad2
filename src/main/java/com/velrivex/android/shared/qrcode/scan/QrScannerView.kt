/*
 * Provides a FrameLayout that inflates a camera-preview layout and feeds camera frames to a
 * ZXing-based QR detector, which publishes each decoded string through
 * DetectionProcessor.resultSubject. The detector and the camera source are both created lazily.
 * Init creates the detector so it can attach the processor, while the camera source is built on
 * the first startCamera call. Attaching the view to a window starts the preview when camera
 * permission is granted, and detaching stops it.
 */
package com.velrivex.android.shared.qrcode.scan

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Camera
import android.support.v4.app.ActivityCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.velrivex.android.shared.qrcode.R
import com.velrivex.android.shared.qrcode.camera.CameraSource
import com.velrivex.android.shared.qrcode.camera.CameraSourcePreview
import com.velrivex.android.shared.qrcode.camera.Detector
import com.velrivex.android.shared.qrcode.camera.ZxingQrCodeDetector
import io.reactivex.processors.PublishProcessor

class QrScannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy, so init and the camera source builder share one detector instance.
     */
    private val barcodeDetectorLazy = lazy {
        ZxingQrCodeDetector()
    }
    val barcodeDetector: ZxingQrCodeDetector
        get() = barcodeDetectorLazy.value

    /**
     * The preview size and frame rate are requests passed to the builder, and the source is built
     * only when cameraSource is first read.
     */
    private val cameraSourceLazy = lazy {
        CameraSource.CameraSourceBuilder(context)
            .setDetector(barcodeDetector)
            .setFacing(0)
            .setRequestedPreviewSize(1600, 1024)
            .setRequestedFps(15.0f)
            .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
            .setAutoFocusEnabled(true)
            .build()
    }
    val cameraSource: CameraSource
        get() = cameraSourceLazy.value

    val detectionListener = DetectionProcessor()

    init {
        LayoutInflater.from(context).inflate(R.layout.qr_code_scanning_layout, this)
        // The processor is attached while the view is being constructed, so it is in place before
        // the camera can deliver any frame.
        barcodeDetector.setProcessor(detectionListener)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach calls startCamera again, reusing the same lazily built cameraSource.
        startCamera()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only the preview is stopped here; the next attach restarts it through startCamera.
        findViewById<CameraSourcePreview>(R.id.camera_preview).stop()
    }

    fun startCamera() {
        val code = ActivityCompat.checkSelfPermission(
            context,
            Manifest.permission.CAMERA
        )
        // Without camera permission the method returns without any signal, so a caller must call
        // startCamera again once permission is granted.
        if (code != PackageManager.PERMISSION_GRANTED) {
            return
        }

        try {
            val preview = findViewById<CameraSourcePreview>(R.id.camera_preview)
            preview.start(cameraSource, null)
        } catch (e: Exception) {
            cameraSource.release()
        }
    }

    /**
     * Bridges detector callbacks to Rx. Because resultSubject is a PublishProcessor, subscribers
     * receive only values emitted after they subscribe.
     */
    class DetectionProcessor : Detector.Processor<String> {
        val resultSubject = PublishProcessor.create<String>()

        override fun release() {
            // Ignored
        }

        override fun receiveDetections(detections: Detector.Detections<String>) {
            val barcodes = detections.getDetectedItems()
            // Only the item at index 0 is forwarded from each batch; empty batches and a null
            // first value emit nothing.
            if (barcodes.size() > 0) {
                barcodes.valueAt(0)?.let { resultSubject.onNext(it) }
            }
        }
    }
}
