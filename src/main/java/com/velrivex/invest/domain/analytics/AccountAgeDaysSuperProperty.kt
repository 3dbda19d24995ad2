/*
 * Super property s_account_age_days carrying the account age in days, as text.
 */
package com.velrivex.invest.domain.analytics

internal data class AccountAgeDaysSuperProperty(val accountAgeDays: Int) : SuperProperty(
    key = "s_account_age_days",
    value = accountAgeDays.toString()
)
