/*
 * Success holds an optional message of type String?, and Error holds a title and a detail.
 */
package com.velrivex.invest.domain.banks

sealed class VerificationResult {
    data class Success(val verificationMessage: String?) : VerificationResult()
    data class Error(val title: String, val detail: String) : VerificationResult()
    object Idle : VerificationResult()
}
