package com.velrivex.invest.ui.banks.banktransfer

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView

class BankAccountDividerDecoration
/**
 * @param mDivider drawable for dividing the recyclerView items.
 */
(
    private val mDivider: Drawable) : RecyclerView.ItemDecoration() {

    /**
     * Divides the list elements with a horizontal line. Each element
     * will have a divider line below it, except for the last element.
     */
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Dividers span the parent's width inside its horizontal padding.
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        val childCount = parent.childCount
        // The range stops at the second-to-last child. With 3 children, dividers go under children
        // 0 and 1. With 0 or 1 child, nothing is drawn.
        for (i in 0..childCount - 2) {
            val child = parent.getChildAt(i)

            val params = child.layoutParams as RecyclerView.LayoutParams

            // Each divider starts below the child's bottom margin and is as tall as the drawable.
            val top = child.bottom + params.bottomMargin
            val bottom = top + mDivider.intrinsicHeight
            mDivider.setBounds(left, top, right, bottom)
            mDivider.draw(canvas)
        }
    }
}
