/*
 * Unlike FetchFailed, this holds just one error string, with no title and no default.
 */
package com.velrivex.invest.domain.banks.actions

data class FetchUnauthorized(val error: String) : FetchState()
