/*
 * The success state, which holds the BankAccount the creation step produced.
 */
package com.velrivex.invest.domain.banks.actions

import com.velrivex.invest.domain.models.BankAccount

data class CreationSuccess(val bankAccount: BankAccount) : CreationState()
