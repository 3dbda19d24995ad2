package com.velrivex.invest.domain.spend.action

import com.velrivex.invest.domain.models.Quote

/**
 * Inputs for one spend; every field except accountId may be null.
 */
data class PerformSpendAction(
    val accountId: Long,
    val quote: Quote?,
    val recipient: String?,
    val mfaPin: String?
)
