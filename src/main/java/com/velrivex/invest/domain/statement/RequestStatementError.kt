/*
 * Failure outcome of a statement request, with generic title and detail defaults.
 */
package com.velrivex.invest.domain.statement

data class RequestStatementError(
    val title: String = "Error",
    val detail: String = "Something went wrong"
) : RequestStatementResult()
