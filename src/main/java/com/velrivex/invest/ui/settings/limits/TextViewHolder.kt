/*
 * Holder for the trailing text row, which binds no data.
 */
package com.velrivex.invest.ui.settings.limits

import android.view.View

class TextViewHolder(itemView: View) : ItemViewHolder(itemView)
