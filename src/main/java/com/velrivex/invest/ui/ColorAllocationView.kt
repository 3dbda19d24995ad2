/*
 * Draws a horizontal bar of colored segments, one per allocation item, each about as wide as its
 * percentage times the view width. Setting allocationItems stores a copy sorted by ascending
 * percentage and asks for a redraw. onDraw then lays the segments from the right edge leftward, so
 * the smallest sits at the right and the last, largest item stretches to the left edge.
 */
package com.velrivex.invest.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View

import com.velrivex.invest.R

import java.math.BigDecimal

class ColorAllocationView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
  var allocationItems: List<ColorAllocationItem> = listOf()
    set(value) {
      field = value.sortedWith(AllocationComparator())
      invalidate()
    }


  private val bounds = Rect()
  private val paint = Paint()
  private val percentBase = BigDecimal("100")

  override fun onDraw(canvas: Canvas?) {
    if (!allocationItems.isEmpty()) {
      // Items are drawn from right to left, each at least 10px wide; the last one fills the rest.
      val factor = width.toDouble() / 100
      val height = height
      var lastWidth = width

      allocationItems.forEachIndexed { i, item ->
        paint.color = item.color ?: ContextCompat.getColor(context, R.color.primary)
        // Example: a width of 500 gives factor 5, so a percentage of 0.3 yields 0.3 * 100 * 5 =
        // 150 px.
        var actualWidth = (item.percentage * percentBase * BigDecimal(factor.toString())).toInt()
        // From here actualWidth holds the segment's left edge, and segments narrower than 10 px
        // are widened to 10.
        actualWidth = if (actualWidth < 10) {
          lastWidth - 10
        } else lastWidth - actualWidth
        if (i == allocationItems.size - 1) {
          actualWidth = 0
        }
        bounds.set(actualWidth, 0, lastWidth, height)
        canvas?.drawRect(bounds, paint)
        lastWidth = actualWidth

      }
      super.onDraw(canvas)
    }
  }

  class AllocationComparator : Comparator<ColorAllocationItem> {
    override fun compare(o1: ColorAllocationItem, o2: ColorAllocationItem): Int {
      return compareValues(o1.percentage, o2.percentage)
    }

  }

}
