/*
 * Input to GetAvailableBalanceUseCase: the balance to quote, the target currency code, and the
 * resubscription delay with its unit.
 */
package com.velrivex.invest.domain.quote

import com.velrivex.invest.domain.models.Balance
import java.util.concurrent.TimeUnit

data class GetAvailableBalanceAction(
    val balance: Balance,
    val toCurrencyCode: String,
    val delay: Int,
    val timeUnit: TimeUnit
)
