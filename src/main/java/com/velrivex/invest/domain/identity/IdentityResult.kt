/*
 * Closed set of identity operation states: pending, idle, or a failure whose title and detail fall
 * back to default text.
 */
package com.velrivex.invest.domain.identity

sealed class IdentityResult {

    object Pending : IdentityResult()

    object Idle: IdentityResult()

    data class Failure(val title: String = "Error", val detail: String = "Something went wrong"): IdentityResult() {
        override fun toString(): String = "Error(title=$title, detail=$detail)"
    }

}
