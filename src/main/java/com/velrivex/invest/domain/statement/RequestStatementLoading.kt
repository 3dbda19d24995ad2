/*
 * Stateless result marking a statement request still in progress.
 */
package com.velrivex.invest.domain.statement

object RequestStatementLoading : RequestStatementResult()
