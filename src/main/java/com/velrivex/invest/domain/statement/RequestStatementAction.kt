/*
 * Action asking for a statement; isYearly is false when omitted.
 */
package com.velrivex.invest.domain.statement

data class RequestStatementAction(val isYearly: Boolean = false)
