/*
 * Sealed base for statement request outcomes such as loading and error.
 */
package com.velrivex.invest.domain.statement

sealed class RequestStatementResult
