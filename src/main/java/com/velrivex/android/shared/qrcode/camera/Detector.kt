/*
 * Holds a processor slot and turns each frame into a processor call: receiveFrame runs the
 * subclass's detect, wraps the result and passes it on, and release forwards to the processor.
 */
package com.velrivex.android.shared.qrcode.camera

import android.util.SparseArray

/**
 * Finds items of type T in camera frames and hands each frame's result, empty or not, to its
 * processor. CameraSource calls receiveFrame on its frame thread, so the processor is called there.
 */
abstract class Detector<T> {
    /**
     * Volatile because it is set on the caller's thread and read on the frame thread; while it is
     * null, results are dropped.
     */
    @Volatile
    private var processor: Processor<T>? = null

    fun setProcessor(processor: Processor<T>) {
        this.processor = processor
    }

    abstract fun detect(frame: Frame): SparseArray<T>

    fun receiveFrame(frame: Frame) {
        val items = detect(frame)
        processor?.receiveDetections(Detections(items))
    }

    fun release() {
        processor?.release()
    }

    /** A preview frame in NV21: width * height bytes of luminance, then the chroma. */
    class Frame(val data: ByteArray, val width: Int, val height: Int)

    class Detections<T>(private val items: SparseArray<T>) {
        fun getDetectedItems(): SparseArray<T> = items
    }

    interface Processor<T> {
        fun release()

        fun receiveDetections(detections: Detections<T>)
    }
}
