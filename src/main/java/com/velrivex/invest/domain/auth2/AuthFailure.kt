/*
 * Three auth failure kinds; only Error carries a defaulted title and detail.
 */
package com.velrivex.invest.domain.auth2

sealed class AuthFailure {
    object Dismissed : AuthFailure()
    object Cancelled : AuthFailure()
    data class Error(val title: String = "Error", val detail: String = "Something went wrong") : AuthFailure()
}
