/*
 * Outcome of a supported-bank lookup: a list of bank names, a titled error, or the Idle singleton.
 */
package com.velrivex.invest.domain.banks

sealed class SupportedBanksResult {
    data class Success(val bankName: List<String>) : SupportedBanksResult()
    data class Error(val title: String, val detail: String) : SupportedBanksResult()
    object Idle : SupportedBanksResult()
}
