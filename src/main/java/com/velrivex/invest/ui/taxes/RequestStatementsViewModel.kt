/*
 * Holds statement-request screen state: succeeded, still running, or failed with an error.
 */
package com.velrivex.invest.ui.taxes

import com.velrivex.invest.domain.statement.RequestStatementError

data class RequestStatementsViewModel(
    val success: Boolean = false,
    val inProgress: Boolean = false,
    val error: RequestStatementError? = null
)
