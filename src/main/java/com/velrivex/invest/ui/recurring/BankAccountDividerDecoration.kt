package com.velrivex.invest.ui.recurring

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import com.velrivex.invest.R

/**
 * Custom [RecyclerView.ItemDecoration] used for drawing dividers between the items of a [RecyclerView].
 *
 * @see [RecyclerView]
 *
 * @constructor Creates a new instance
 * @param context [Context] used to load the divider drawable
 */
internal class BankAccountDividerDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val divider: Drawable? = ContextCompat.getDrawable(context, R.drawable.bank_account_list_divider)

    /**
     * Each divider spans the parent's width inside its left and right padding.
     */
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        /**
         * Do not draw a divider for the last item
         */
        val childCount = parent.childCount - 1
        // childCount is one less than the laid-out children, so with zero or one child nothing is
        // drawn.
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)

            val params = child.layoutParams as RecyclerView.LayoutParams
            // Example: child bottom 200, bottom margin 8 and intrinsic height 2 give a divider
            // from 208 to 210.
            val top = child.bottom + params.bottomMargin
            val bottom = top + divider!!.intrinsicHeight
            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }
    }
}
