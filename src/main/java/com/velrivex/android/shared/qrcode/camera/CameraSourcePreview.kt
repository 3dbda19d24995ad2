/*
 * Hosts a full-size SurfaceView and ties a CameraSource to its surface through three flags.
 * startRequested means the caller wants the camera, surfaceAvailable means the surface exists, and
 * running means the source was started here. start and the surface callback both go through
 * startIfReady, which starts the source only when the first two flags hold.
 */
package com.velrivex.android.shared.qrcode.camera

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import java.io.IOException

/**
 * Shows a camera source's preview in a SurfaceView. The source starts once the surface exists, stops
 * when the surface goes (the screen is left) and starts again when it comes back.
 */
class CameraSourcePreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val surfaceView = SurfaceView(context)
    private var cameraSource: CameraSource? = null
    private var startRequested = false
    private var surfaceAvailable = false
    private var running = false

    init {
        surfaceView.holder.addCallback(SurfaceCallback())
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** The overlay, when given, is laid over the preview. */
    @Throws(IOException::class)
    fun start(cameraSource: CameraSource, overlay: View?) {
        // An overlay that already has a parent is not added again, so repeated start calls keep a
        // single copy of it.
        if (overlay != null && overlay.parent == null) {
            addView(overlay)
        }
        this.cameraSource = cameraSource
        startRequested = true
        startIfReady()
    }

    fun stop() {
        startRequested = false
        running = false
        cameraSource?.stop()
    }

    @Throws(IOException::class)
    private fun startIfReady() {
        // When start throws, startRequested stays true, so the next surfaceCreated tries again.
        if (startRequested && surfaceAvailable) {
            cameraSource?.start(surfaceView.holder)
            startRequested = false
            running = true
        }
    }

    private inner class SurfaceCallback : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            surfaceAvailable = true
            try {
                startIfReady()
            } catch (e: IOException) {
                Log.e(TAG, "Could not start the camera source", e)
            }
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            surfaceAvailable = false
            // Only a source started here is stopped. startRequested is set so that the next
            // surfaceCreated starts it again, whereas stop clears that flag and the source stays
            // off.
            if (running) {
                cameraSource?.stop()
                running = false
                startRequested = true
            }
        }
    }

    private companion object {
        const val TAG = "CameraSourcePreview"
    }
}
