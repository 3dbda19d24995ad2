/*
 * MfaState failure case carrying title, detail, a numeric status and error type text.
 */
package com.velrivex.invest.domain.auth2

data class MfaError(
    val title: String,
    val detail: String,
    val status: Int,
    val errorType: String
) : MfaState()
