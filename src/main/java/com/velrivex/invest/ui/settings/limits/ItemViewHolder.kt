/*
 * Open base holder so that the limits adapter can mix its row types.
 */
package com.velrivex.invest.ui.settings.limits

import android.support.v7.widget.RecyclerView
import android.view.View

open class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
