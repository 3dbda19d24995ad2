/*
 * Successful fee lookup, carrying the resulting Fees.
 */
package com.velrivex.invest.domain.actions

import com.velrivex.invest.domain.fees.Fees

data class FetchFeesSuccess(
    val fees: Fees
) : FetchFeesResult()
