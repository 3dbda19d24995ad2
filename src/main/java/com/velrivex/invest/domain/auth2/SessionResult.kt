/*
 * Sealed result with three cases: a Loading singleton, a Success holding ActiveSession entries, or
 * an Error.
 */
package com.velrivex.invest.domain.auth2

sealed class SessionResult {
    object Loading : SessionResult()
    data class Success(val sessions: List<ActiveSession>) : SessionResult()
    /**
     * Both fields have defaults, so Error() needs no arguments.
     */
    data class Error(
        val title: String = "Error",
        val detail: String = "Something went wrong"
    ) : SessionResult()
}
