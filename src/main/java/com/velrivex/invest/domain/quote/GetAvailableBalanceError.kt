/*
 * Failure result that carries a title and a detail, each with a generic fallback default.
 */
package com.velrivex.invest.domain.quote

data class GetAvailableBalanceError(
    val title: String = "Error",
    val detail: String = "Something went wrong"
) : GetAvailableBalanceResult()
