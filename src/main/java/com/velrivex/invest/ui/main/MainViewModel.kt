package com.velrivex.invest.ui.main

import com.velrivex.invest.domain.models.BankAccount
import com.velrivex.invest.domain.models.settingsBadgeCount

/**
 * Null means not yet reported; the checks below compare against true or false, so a null keeps
 * both dialogs hidden.
 */
data class MainViewModel(
    val fullySignedIn: Boolean? = null,
    val bankAccounts: List<BankAccount> = listOf(),
    val hasDismissedStarterCollection: Boolean? = null,
    val hasDismissedBitcoinBonanza: Boolean? = null,
    val hasBuyTransactions: Boolean? = null,
    val selectedPage: Int = 1,
    val showMeetTheNewCoins: Boolean? = null,
    val bonanzaEnabled: Boolean? = null,
    // No event sets this, so the recurring buy popup stays hidden.
    val isRecurringPopupVisible: Boolean = false
) {
    fun hasSettingsBadge() = bankAccounts.settingsBadgeCount(true, true) > 0
    /**
     * This needs bonanzaEnabled true and showStarterCollection needs it false, so at most one of
     * the two shows, and only on page 1, the default.
     */
    fun showBitcoinBonanza(): Boolean =
            (fullySignedIn == true && hasBuyTransactions == false && bonanzaEnabled == true &&
                    selectedPage == 1 && hasDismissedBitcoinBonanza == false)

    fun showStarterCollection() =
            (fullySignedIn == true && hasBuyTransactions == false && hasDismissedStarterCollection == false &&
                    selectedPage == 1 && bonanzaEnabled == false)

    fun isNewCoinsEnabled(): Boolean {
        return false
    }

}
