/*
 * Success state of adding a card; the stored account stays private.
 */
package com.velrivex.invest.domain.rates

import com.velrivex.invest.domain.models.BankAccount

data class AddCardSuccess(private val account: BankAccount) : AddCardState()
