/*
 * Groups an amount with its fee and a total, each as Money.
 */
package com.velrivex.invest.domain.fees

import com.velrivex.invest.domain.models.Money

data class Fees(
    val amount: Money,
    val fee: Money,
    val total: Money,
)
