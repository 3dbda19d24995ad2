/*
 * Binds one ActiveSession to a list row. The title shows a device label, and a second text view
 * acts as a badge that is visible only for the current session. deviceLabel turns known source
 * values into localized strings and falls back to the raw source text.
 */
package com.velrivex.invest.ui.settings.sessions

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.domain.auth2.ActiveSession

class SessionViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {
    private var session: ActiveSession? = null

    private val titleView: TextView = itemView.findViewById(R.id.text1)
    private val currentBadge: TextView = itemView.findViewById(R.id.text2)

    fun bind(s: ActiveSession?) {
        session = s
        // A null session clears the title; the badge is then hidden because the null-safe check
        // yields false rather than true.
        titleView.text = s?.let { deviceLabel(it) }
        if (s?.current == true) {
            currentBadge.visibility = View.VISIBLE
        } else {
            currentBadge.visibility = View.GONE
        }
    }

    fun deviceLabel(c: ActiveSession) = when (c.source) {
        "android" ->
            itemView.context.getString(R.string.settings_active_sessions_android)
        "ios" ->
            itemView.context.getString(R.string.settings_active_sessions_ios)
        "invest-android" ->
            itemView.context.getString(R.string.settings_active_sessions_invest_android)
        "invest-ios" ->
            itemView.context.getString(R.string.settings_active_sessions_invest_ios)
        else ->
            c.source
    }
}
