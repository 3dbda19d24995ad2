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
    val isRecurringPromoEnabled: Boolean? = null,
    val hasRecurringOrders: Boolean? = null
) {
    /**
     * Fully signed in, with a buy and no recurring order yet; null counts as not known, so false.
     */
    val isRecurringPromoAvailable get() = fullySignedIn == true && hasBuyTransactions == true && hasRecurringOrders == false

    /**
     * The recurring buy popup shows on the portfolio page (1) when both promo flags hold.
     */
    val isRecurringPopupVisible get() = isRecurringPromoEnabled == true && isRecurringPromoAvailable && selectedPage == 1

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
