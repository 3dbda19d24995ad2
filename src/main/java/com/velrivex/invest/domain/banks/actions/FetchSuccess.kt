/*
 * The success state, which holds the BankAccount the fetch step produced.
 */
package com.velrivex.invest.domain.banks.actions

import com.velrivex.invest.domain.models.BankAccount

data class FetchSuccess(val bankAccount: BankAccount) : FetchState()
