/*
 * Immutable flags for which profile-completion cards are shown, plus one derived check on them.
 */
package com.velrivex.invest.ui.portfolio.injection

/**
*data class to bind all cards visibility
*/
data class CompleteProfileViewModel(val showAddBankCard: Boolean = false,
                          val showOnChainCard: Boolean = false,
                          val showRecurringCard: Boolean = false,
                          val recurringCardClosed: Boolean = false) {

    /**
     * True only if neither of the other two cards shows and recurringCardClosed is set;
     * showRecurringCard is not read here.
     */
    fun isOnlyRecurringCardVisible(): Boolean{
        return !(showAddBankCard || showOnChainCard) && recurringCardClosed
    }

}
