/*
 * The sealed base of the loading, error and success states, so a when over it can be exhaustive.
 */
package com.velrivex.invest.domain.transactions

sealed class GetTransactionState
