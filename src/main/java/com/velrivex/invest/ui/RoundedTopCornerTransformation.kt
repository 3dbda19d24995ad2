/*
 * Redraws a bitmap for Glide so that only its top two corners are rounded by the given radius.
 * transform takes an ARGB_8888 bitmap of the source's own size from the pool, paints the source
 * into it through a clamped BitmapShader, and leaves the shape to drawTopCorners. equals, hashCode
 * and updateDiskCacheKey all derive from the radius plus a fixed ID, so instances with equal
 * radius count as the same transformation for Glide's caching.
 */
package com.velrivex.invest.ui

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class RoundedTopCornerTransformation(private val radius: Int) : BitmapTransformation() {

    private val doubleRadius = radius * 2

    override fun transform(pool: BitmapPool,
            toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height

        // The output keeps the source width and height; outWidth and outHeight do not affect the
        // size.
        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setHasAlpha(true)

        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)

        drawTopCorners(canvas, paint, width.toFloat(), height.toFloat())

        return bitmap
    }

    // Rounds only the top corners: a rounded strip on top, a plain rectangle below it.
    private fun drawTopCorners(canvas: Canvas, paint: Paint, width: Float, height: Float) {
        // The round rect is 2 × radius tall, so its top corners get the full radius; with radius 8
        // it spans y 0..16, and the rectangle below starts at y 8, covering its rounded bottom
        // corners.
        canvas.drawRoundRect(RectF(0f, 0f, width, doubleRadius.toFloat()), radius.toFloat(),
                radius.toFloat(), paint)
        canvas.drawRect(RectF(0f, radius.toFloat(), width, height), paint)
    }

    override fun toString(): String {
        return "RoundedTransformation(radius=$radius)"
    }

    override fun equals(other: Any?): Boolean {
        return other is RoundedTopCornerTransformation && other.radius == radius
    }

    override fun hashCode(): Int {
        // Equal radii give equal hashes, which matches equals.
        return ID.hashCode() + radius * 10000
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Appending the radius to ID gives each radius its own disk cache key.
        messageDigest.update((ID + radius).toByteArray(Key.CHARSET))
    }

    companion object {
        private const val ID = "com.invest.android.glide.transformations.RoundedTopCornerTransformation.1"
    }

}
