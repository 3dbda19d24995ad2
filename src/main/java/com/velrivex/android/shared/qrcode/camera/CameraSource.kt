/*
 * Opens the first camera with the wanted facing, sets its preview size, frame rate, focus and
 * display turn to the closest values the camera supports, and shows the preview in the given
 * holder. Each NV21 frame is queued from the camera callback onto a single-thread executor and run
 * through the detector there, and its buffer is then handed back. start creates the camera and
 * that executor together, and stop tears them down together. Both happen under one lock, which
 * giveBack also takes.
 */
package com.velrivex.android.shared.qrcode.camera

import android.content.Context
import android.graphics.ImageFormat
import android.hardware.Camera
import android.view.Surface
import android.view.SurfaceHolder
import android.view.WindowManager
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs a camera's preview into a surface and hands its frames to a detector on a frame thread.
 * Each frame's buffer goes back to the camera once the frame is read.
 */
class CameraSource private constructor(
    private val context: Context,
    private val detector: Detector<*>,
    private val facing: Int,
    private val requestedWidth: Int,
    private val requestedHeight: Int,
    private val requestedFps: Float,
    private val focusMode: String?,
    private val autoFocusEnabled: Boolean
) {
    /**
     * Because giveBack takes this lock, a frame that finishes while start is still running waits
     * until the camera field is set, so its buffer is accepted.
     */
    private val lock = Any()
    private var camera: Camera? = null
    private var frameThread: ExecutorService? = null

    @Throws(IOException::class)
    fun start(holder: SurfaceHolder): CameraSource {
        synchronized(lock) {
            if (camera != null) {
                return this
            }
            val info = Camera.CameraInfo()
            // getCameraInfo refills the same info object, so once the search stops on a match,
            // info describes the chosen camera, which configure then reads.
            val id = (0 until Camera.getNumberOfCameras()).firstOrNull {
                Camera.getCameraInfo(it, info)
                info.facing == facing
            } ?: throw IOException("No camera facing $facing")
            val camera = try {
                Camera.open(id)
            } catch (e: RuntimeException) {
                // Another app holds the camera, or it is disabled.
                throw IOException("Camera $id can't be opened", e)
            }
            val frameThread = Executors.newSingleThreadExecutor()
            try {
                configure(camera, info)
                val size = camera.parameters.previewSize
                // Sized from the preview size the camera settled on, not from the request: NV21
                // has 12 bits per pixel, so 1024 x 768 needs 1024 * 768 * 12 / 8 = 1,179,648
                // bytes.
                val frameBytes = size.width * size.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8
                // Two buffers: the camera fills one while the frame thread reads the other, and drops
                // frames while it has none.
                repeat(2) { camera.addCallbackBuffer(ByteArray(frameBytes)) }
                camera.setPreviewCallbackWithBuffer { data, _ ->
                    frameThread.execute {
                        try {
                            detector.receiveFrame(Detector.Frame(data, size.width, size.height))
                        } finally {
                            // Runs even when detection throws, since a buffer that is not given
                            // back leaves the camera one short. It also means a detector must not
                            // keep frame.data, which the camera refills.
                            giveBack(camera, data)
                        }
                    }
                }
                camera.setPreviewDisplay(holder)
                camera.startPreview()
                // Set only once the preview runs, so a failed start leaves the source stopped and
                // it can be started again.
                this.camera = camera
                this.frameThread = frameThread
            } catch (e: Exception) {
                frameThread.shutdown()
                camera.release()
                throw e
            }
        }
        return this
    }

    fun stop() {
        synchronized(lock) {
            val camera = camera ?: return
            camera.stopPreview()
            camera.setPreviewCallbackWithBuffer(null)
            camera.release()
            this.camera = null
            // shutdown still runs frames already queued; their giveBack finds the camera field
            // cleared and drops the buffer rather than handing it to a released camera.
            frameThread?.shutdown()
            frameThread = null
        }
    }

    fun release() {
        stop()
        detector.release()
    }

    private fun giveBack(camera: Camera, data: ByteArray) {
        synchronized(lock) {
            // A camera that was stopped meanwhile takes no buffers.
            if (this.camera === camera) {
                camera.addCallbackBuffer(data)
            }
        }
    }

    private fun configure(camera: Camera, info: Camera.CameraInfo) {
        val parameters = camera.parameters
        // The smallest summed gap wins: for 1024 x 768, 960 x 720 (64 + 48 = 112) beats 1280 x 720
        // (256 + 48 = 304). An empty list keeps the camera's default size.
        parameters.supportedPreviewSizes.minByOrNull {
            Math.abs(it.width - requestedWidth) + Math.abs(it.height - requestedHeight)
        }?.let { parameters.setPreviewSize(it.width, it.height) }
        // Frame rates come in thousandths of a frame per second.
        val fps = (requestedFps * 1000).toInt()
        // Rate ranges are chosen the same way: at 30 fps (30000), 30000 to 30000 (gap 0) beats
        // 15000 to 30000 (gap 15000).
        parameters.supportedPreviewFpsRange?.minByOrNull {
            Math.abs(it[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] - fps) +
                Math.abs(it[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] - fps)
        }?.let {
            parameters.setPreviewFpsRange(
                it[Camera.Parameters.PREVIEW_FPS_MIN_INDEX], it[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]
            )
        }
        if (autoFocusEnabled && focusMode != null && parameters.supportedFocusModes.contains(focusMode)) {
            parameters.focusMode = focusMode
        }
        parameters.previewFormat = ImageFormat.NV21
        camera.parameters = parameters
        camera.setDisplayOrientation(displayOrientation(info))
    }

    /** The turn that shows the camera's picture upright on the display (Camera.setDisplayOrientation). */
    private fun displayOrientation(info: Camera.CameraInfo): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val degrees = when (windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        // A front camera's picture is mirrored, so its turn is taken away from 360: orientation
        // 270 at display rotation 0 gives 360 - 270 = 90. A back camera at 90 with the display at
        // 90 gives 0.
        return if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            (360 - (info.orientation + degrees) % 360) % 360
        } else {
            (info.orientation - degrees + 360) % 360
        }
    }

    class CameraSourceBuilder(private val context: Context) {
        private var detector: Detector<*>? = null
        private var facing = Camera.CameraInfo.CAMERA_FACING_BACK
        private var width = 1024
        private var height = 768
        private var fps = 30.0f
        private var focusMode: String? = null
        private var autoFocusEnabled = false

        fun setDetector(detector: Detector<*>) = apply { this.detector = detector }

        fun setFacing(facing: Int) = apply { this.facing = facing }

        fun setRequestedPreviewSize(width: Int, height: Int) = apply {
            this.width = width
            this.height = height
        }

        fun setRequestedFps(fps: Float) = apply { this.fps = fps }

        /** The focus mode is set only with auto focus enabled, and where the camera has it. */
        fun setFocusMode(focusMode: String) = apply { this.focusMode = focusMode }

        fun setAutoFocusEnabled(enabled: Boolean) = apply { this.autoFocusEnabled = enabled }

        /**
         * checkNotNull throws IllegalStateException when no detector was set.
         */
        fun build(): CameraSource = CameraSource(
            context, checkNotNull(detector) { "A camera source needs a detector" },
            facing, width, height, fps, focusMode, autoFocusEnabled
        )
    }
}
