/*
 * Wraps a multi-factor token for phone verification; equality and the hash follow the token, and
 * toString prints it in full.
 */
package com.velrivex.invest.domain.customers

class VerifyPhoneAction(
    val mfaToken: String
) {

    override fun equals(other: Any?): Boolean =
        this === other || (other is VerifyPhoneAction && mfaToken == other.mfaToken)

    override fun hashCode(): Int = mfaToken.hashCode()

    override fun toString(): String = "VerifyPhoneAction(mfaToken=$mfaToken)"
}
