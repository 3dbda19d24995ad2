/*
 * Paints a solid colour behind a RecyclerView's rows while its item animator runs, filling the gap
 * that opens as rows move. onDraw finds the last child shifted upward and the first shifted
 * downward, then derives the vertical band between their moved edges. It draws that band across
 * the full width, before the item views are drawn over it.
 */
package com.velrivex.invest.ui.recurring

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import com.velrivex.invest.R

internal class SwipeBackgroundDecoration(private val context: Context) : RecyclerView.ItemDecoration() {

    /**
     * One drawable is created per decoration and given new bounds on each frame, instead of being
     * allocated per draw.
     */
    private val background: ColorDrawable =
        ColorDrawable(ContextCompat.getColor(context, R.color.design_red))

    // While the item animator runs, paints the gap between the items shifted up and those shifted down.
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val itemAnimator = parent.itemAnimator
        if (itemAnimator?.isRunning == true) {
            val width = parent.width
            var maxPositiveView: View? = null
            var minNegativeView: View? = null

            val childCount = parent.layoutManager?.childCount
            if (childCount != null) {
                // The search assumes children come in screen order, so the last upward-shifted
                // child and the first downward-shifted one bound the gap.
                for (i in 0 until childCount) {
                    val childAt = parent.layoutManager!!.getChildAt(i) ?: continue
                    // Each upward-shifted child overwrites the previous one, so the last one in
                    // the loop is kept.
                    if (childAt.translationY < 0) {
                        maxPositiveView = childAt
                        continue
                    }
                    // Only the first downward-shifted child is kept; children with zero
                    // translation are ignored.
                    if (childAt.translationY > 0 && minNegativeView == null) {
                        minNegativeView = childAt
                    }
                }
            }
            var top = 0
            var bottom = 0
            // Both edges have moved. For example, an upper bottom of 300 shifted by -100 and a
            // lower top of 400 shifted by 50 give a band from 200 to 450.
            if (maxPositiveView != null && minNegativeView != null) {
                top = maxPositiveView.bottom + maxPositiveView.translationY.toInt()
                bottom = minNegativeView.top + minNegativeView.translationY.toInt()
            } else if (maxPositiveView != null) {
                top = maxPositiveView.bottom + maxPositiveView.translationY.toInt()
                bottom = maxPositiveView.bottom
            } else if (minNegativeView != null) {
                top = minNegativeView.top
                bottom = minNegativeView.top + minNegativeView.translationY.toInt()
            }
            // When no child is translated, top and bottom stay 0 and the drawable covers an empty
            // area.
            background.setBounds(0, top, width, bottom)
            background.draw(c)
        }
        // super runs on every frame, after the background when one is drawn.
        super.onDraw(c, parent, state)
    }
}
