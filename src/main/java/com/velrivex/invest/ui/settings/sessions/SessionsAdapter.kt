/*
 * Binds a list of active sessions to RecyclerView rows, inflating one list item layout per holder
 * and handing each position's session to that holder.
 */
package com.velrivex.invest.ui.settings.sessions

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.velrivex.invest.R
import com.velrivex.invest.domain.auth2.ActiveSession

class SessionsAdapter : RecyclerView.Adapter<SessionViewHolder>() {
  /**
   * Public and mutable; whoever changes it must then notify the adapter, as SessionsActivity does
   * with notifyDataSetChanged.
   */
  val items: MutableList<ActiveSession> = mutableListOf()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.active_session_list_item,
        parent, false)
    return SessionViewHolder(view)
  }

  override fun getItemCount(): Int {
    return items.size
  }

  override fun onBindViewHolder(holder: SessionViewHolder, position: Int) {
    holder.bind(items[position])
  }
}
