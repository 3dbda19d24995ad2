/*
 * Models a linked bank account or card used as a FundingSource, with deposit and withdraw flags,
 * availability text and verification state, plus derived name, card and age checks. The list
 * extension counts accounts flagged for tickle verification or relink.
 */
package com.velrivex.invest.domain.models

import java.util.Date

data class BankAccount(
        val id: String,
        val fiatAccountType: FiatAccountType,
        val description: String,
        val nickname: String?,
        val canDeposit: Boolean = false,
        val canWithdraw: Boolean = false,
        val depositAvailability: String,
        val withdrawalAvailability: String,

        val requiresPlaidRelink: Boolean = false,

        val canVerifyTickle: Boolean = false,
        val createDate: Long,

        val verificationAttemptsRemaining: Int,
        val instantAccessApproved: Boolean
) : FundingSource {
    /**
     * Computed once at construction; a null, empty or whitespace nickname counts as none, matching
     * displayName.
     */
    val hasNickname: Boolean = nickname != null && !nickname.isBlank()

    /**
     * True only for Debit or Credit, stored at construction.
     */
    val isCard: Boolean = fiatAccountType.let {
        listOf(FiatAccountType.Debit, FiatAccountType.Credit).contains(it)
    }

    /**
     * Re-evaluated on each read against the current clock, with createDate in epoch milliseconds
     * and 86400000 ms being 24 hours: created 25 hours ago gives true, 23 hours ago false.
     */
    val atLeastOneDayOld : Boolean get() = Date().time - Date(createDate).time > 86400000

    override fun id(): String = id

    /**
     * Returns the user-specified nickname, or the description if no nickname is set.
     */
    fun displayName(): String =
            if (!nickname.isNullOrBlank()) nickname else description
}

/**
 * Since && binds tighter than ||, requiresPlaidRelink alone counts an account; otherwise tickles
 * must be enabled, the account must be able to verify one, and either the one-day rule is off or
 * the account is over a day old.
 */
fun List<BankAccount>.settingsBadgeCount(ticklesEnabled: Boolean, ticklesRequiresOneDay: Boolean) : Int = this.count {
    (ticklesEnabled == true && it.canVerifyTickle == true && (!ticklesRequiresOneDay || it.atLeastOneDayOld) || it.requiresPlaidRelink)
}
