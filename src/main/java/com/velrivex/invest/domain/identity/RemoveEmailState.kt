/*
 * States of a remove request; Error falls back to a generic title and detail when none are given.
 */
package com.velrivex.invest.domain.identity

sealed class RemoveEmailState {
    object Pending : RemoveEmailState()
    object Success : RemoveEmailState()
    data class Error(
            val title: String = "Error",
            val detail: String = "Something went wrong"
    ) : RemoveEmailState()
}
