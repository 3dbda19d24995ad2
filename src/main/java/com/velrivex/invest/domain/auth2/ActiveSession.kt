/*
 * Holds one session entry: a source string and a current flag.
 */
package com.velrivex.invest.domain.auth2

data class ActiveSession(
    val source: String,
    val current: Boolean
)
