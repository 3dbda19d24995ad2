/*
 * Stateless result meaning no statement request is under way.
 */
package com.velrivex.invest.domain.statement

object RequestStatementIdle : RequestStatementResult()
