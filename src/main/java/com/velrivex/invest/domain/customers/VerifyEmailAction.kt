/*
 * Wraps an email verification token; two actions are equal when their tokens match, and toString
 * prints the token in full.
 */
package com.velrivex.invest.domain.customers

class VerifyEmailAction(
    val token: String
) {

    override fun equals(other: Any?): Boolean =
        this === other || (other is VerifyEmailAction && token == other.token)

    override fun hashCode(): Int = token.hashCode()

    override fun toString(): String = "VerifyEmailAction(token=$token)"
}
