package com.velrivex.invest.ui.settings

import com.velrivex.invest.domain.models.BankAccount
import com.velrivex.invest.domain.models.RecurringOrderItem
import com.velrivex.invest.domain.models.settingsBadgeCount

/**
 * UI state of the settings screen.
 */
data class SettingsUiModel(
        val isRecurringBuyEnabled: Boolean,
        val signedIn: Boolean = false,
        val updateAvailable: Boolean = false,
        val bankAccounts: List<BankAccount> = emptyList(),
        val recurringOrders: List<RecurringOrderItem> = emptyList()
) {
    // Badge text for the settings entry; empty when there is nothing to flag
    val settingsBadgeText
        get() = bankAccounts.settingsBadgeCount(
                true,
                false
        ).let { if (it > 0) "$it" else "" }
}
