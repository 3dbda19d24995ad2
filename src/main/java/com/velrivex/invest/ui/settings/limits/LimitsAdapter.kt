/*
 * Shows limit rows followed by one text row and picks each row's type by its position. Positions
 * below the item count are limit rows, and the position equal to the item count is the text row.
 */
package com.velrivex.invest.ui.settings.limits

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.velrivex.invest.R
import com.velrivex.invest.domain.limits.LimitListItem

class LimitsAdapter : RecyclerView.Adapter<ItemViewHolder>() {

  internal val items: MutableList<LimitListItem> = ArrayList()

  private val itemViewType = 1
  private val textViewType = 2

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
    return if (viewType == itemViewType) {
      val view = LayoutInflater.from(parent.context).inflate(R.layout.limits_list_item, parent, false)
      LimitViewHolder(view)
    } else if (viewType == textViewType) {
      val view = LayoutInflater.from(parent.context).inflate(R.layout.limits_list_item_text, parent, false)
      TextViewHolder(view)
    } else {
      // Any view type other than the two declared ones is rejected.
      throw IllegalArgumentException("Unknown viewType: $viewType")
    }
  }

  override fun getItemCount(): Int {
    // one extra trailing text row after the limits
    return if (items.size > 0) {
      items.size + 1
    } else {
      0
    }
  }

  override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
    // Only limit rows are bound; the text row takes no data from the list.
    when (holder) {
      is LimitViewHolder -> holder.bind(items[position])
    }
  }

  override fun getItemViewType(position: Int): Int {
    if (position == items.size) {
      return textViewType
    }
    return itemViewType
  }
}
