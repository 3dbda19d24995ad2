/*
 * Lets rows be swiped left but never dragged, and paints a red strip with an upper-case delete
 * label in the space the row uncovers. Subclasses still supply onSwiped to act on the swipe.
 */
package com.velrivex.invest.ui.recurring

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.util.TypedValue
import com.velrivex.invest.R

abstract class SwipeToDeleteCallback(context: Context) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    /**
     * Created once and reused on every frame, with only its bounds changing.
     */
    private val background = ColorDrawable(ContextCompat.getColor(context, R.color.design_red))

    /**
     * Returning false rejects every move, so rows cannot be reordered.
     */
    override fun onMove(
            recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder
    ) = false

    // Draws a red background with the delete label behind the swiped item
    override fun onChildDraw(
            c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
            dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        val itemView = viewHolder.itemView
        val context = itemView.context
        val resources = context.resources
        val adapterPosition = viewHolder.adapterPosition

        // Rows that are being removed or not yet laid out have no position, so nothing is drawn
        // for them, not even the row's own offset.
        if (adapterPosition != RecyclerView.NO_POSITION) {
            // A left swipe gives a negative dX, so with right 1080 and dX -300 the strip covers
            // 780 to 1080.
            background.setBounds(
                    itemView.right + dX.toInt(), itemView.top, itemView.right, itemView.bottom
            )
            background.draw(c)

            val text = itemView.context.getString(R.string.recurring_buy_delete).toUpperCase()
            val paint = Paint()
            val value = TypedValue()

            resources.getValue(R.dimen.design_letter_spacing_100, value, true)
            paint.letterSpacing = value.float
            paint.color = Color.WHITE
            paint.textSize = resources.getDimension(R.dimen.design_text_size_15)
            paint.textAlign = Paint.Align.RIGHT

            val x = (itemView.right - resources.getDimensionPixelOffset(R.dimen.padding_24))
                    .toFloat()
            // The baseline sits at the row's vertical middle plus padding_8, and the right-aligned
            // text ends padding_24 from the right edge.
            val y = (itemView.bottom - itemView.height / 2
                    + resources.getDimensionPixelOffset(R.dimen.padding_8))
                    .toFloat()

            c.drawText(text, 0, text.length, x, y, paint)

            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }
    }
}
