/*
 * Super property sending the account age in seconds as a decimal string.
 */
package com.velrivex.invest.domain.analytics

data class AccountAgeSecondsSuperProperty(
    private val accountAgeSeconds: Int
) : SuperProperty("s_account_age_seconds", accountAgeSeconds.toString())
