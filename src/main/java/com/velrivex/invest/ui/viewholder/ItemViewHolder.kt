/*
 * RecyclerView holder that wraps a view and adds nothing of its own.
 */
package com.velrivex.invest.ui.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View

class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

}
