/*
 * Sealed base of the success and error results, so a when over it needs no else branch.
 */
package com.velrivex.invest.domain.quote

sealed class GetAvailableBalanceResult
