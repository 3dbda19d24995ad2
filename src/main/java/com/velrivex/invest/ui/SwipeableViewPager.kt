/*
 * ViewPager whose touch swiping can be turned off, either by an XML attribute or by setSwipeable,
 * while goToPage still moves it in code. The flag starts true, may be overridden once while the
 * view is built from a layout, and is checked on every touch event.
 */
package com.velrivex.invest.ui

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent
import com.velrivex.invest.R as ViewIds

/** Toggleable pager which only supports scrolling via [goToPage] when swiping is disabled. */
class SwipeableViewPager : ViewPager {

  private var swipeEnabled = true

  constructor(context: Context) : super(context) {
    initAttributes(context)
  }

  constructor(
      context: Context,
      attrs: AttributeSet?) : super(context, attrs) {
    initAttributes(context, attrs)
  }

  private fun initAttributes(context: Context, attrs: AttributeSet? = null) {
    if (attrs != null) {
      val attributes = context.obtainStyledAttributes(
          attrs, ViewIds.styleable.SwipeableViewPager)
      try {
        // Index 0 is the first attribute of the SwipeableViewPager styleable; when the layout
        // leaves it unset, the current value true is kept.
        swipeEnabled =
            attributes.getBoolean(0, swipeEnabled)
      } finally {
        attributes.recycle()
      }
    }
  }

  /**
   * When swiping is off, returning false consumes nothing, so touches go on to child views or back
   * to the parent.
   */
  override fun onInterceptTouchEvent(event: MotionEvent) = swipeEnabled && super.onInterceptTouchEvent(event)

  override fun onTouchEvent(event: MotionEvent) = swipeEnabled && super.onTouchEvent(event)

  fun goToPage(index: Int) {
    // Passing false jumps straight to the page without the smooth-scroll animation.
    setCurrentItem(index, false)
  }

  fun setSwipeable(swipeEnabled: Boolean) {
    this.swipeEnabled = swipeEnabled
  }
}
