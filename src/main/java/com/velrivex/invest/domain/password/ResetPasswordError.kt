package com.velrivex.invest.domain.password

/**
 * Reset failure with a status code; status defaults to -1, as on a mismatch.
 */
data class ResetPasswordError(val status: Int = -1, val title: String = "Error", val detail: String = "Something went wrong") : ResetPasswordResult()
