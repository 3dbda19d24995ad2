/*
 * Sign-up success state holding a private Session; equality, hashing and the text form all defer
 * to that Session's own methods.
 */
package com.velrivex.invest.domain.customers

import com.velrivex.invest.domain.models.Session

class SignUpSuccess(
    private val session: Session
) : SignUpState() {

    override fun equals(other: Any?): Boolean =
        this === other || (other is SignUpSuccess && session == other.session)

    override fun hashCode(): Int = session.hashCode()

    override fun toString(): String = "SignUpSuccess(session=$session)"
}
