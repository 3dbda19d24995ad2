/*
 * States of a resend request; Failure always carries both a title and a detail.
 */
package com.velrivex.invest.domain.identity

sealed class ResendEmailState {
    object Pending : ResendEmailState()
    object Success : ResendEmailState()
    class Failure(
            val title: String,
            val detail: String
    ) : ResendEmailState()
}
