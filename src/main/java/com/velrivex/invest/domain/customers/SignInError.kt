/*
 * Failed sign-in state with a title and detail, each defaulting to generic text.
 */
package com.velrivex.invest.domain.customers

class SignInError(
    val title: String = "Error",
    val detail: String = "Something went wrong"
) : SignInState()
