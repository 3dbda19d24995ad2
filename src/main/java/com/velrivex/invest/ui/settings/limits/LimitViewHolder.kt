/*
 * Fills one row of the limits list. The title is chosen from the limit's action, and the subtitle
 * shows the used and cap amounts formatted in the row's currency.
 */
package com.velrivex.invest.ui.settings.limits

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.domain.limits.LimitAction
import com.velrivex.invest.domain.limits.LimitListItem
import com.velrivex.invest.format.MoneyFormatter

internal class LimitViewHolder(itemView: View) : ItemViewHolder(itemView) {
    private val titleView = itemView.findViewById<TextView>(R.id.text1)
    private val subtitleView = itemView.findViewById<TextView>(R.id.text2)
    private val progressBar = itemView.findViewById<ProgressBar>(R.id.progressBar)

    fun bind(limit: LimitListItem) {
        titleView.text = limit.getLimitTitle()
        subtitleView.text = limit.getUsageText()
    }

    fun LimitListItem.getLimitTitle(): String {
        // The when is an expression with no else branch, so it must cover every LimitAction value;
        // adding a new action requires adding a new title branch here.
        return when (limit.action) {
            LimitAction.DEPOSIT -> {
                itemView.context.getString(R.string.settings_limits_deposit)
            }

            LimitAction.WITHDRAW -> {
                itemView.context.getString(R.string.settings_limits_withdraw)
            }
        }
    }

    fun LimitListItem.getUsageText(): String {
        // Both amounts are formatted with the item's currency, so used and cap share one format.
        // The string resource receives them in used-then-cap order.
        val used = MoneyFormatter.formatMoney(limit.used, currency)
        val cap = MoneyFormatter.formatMoney(limit.cap, currency)
        return itemView.context.getString(R.string.settings_limits_used, used, cap)
    }
}
