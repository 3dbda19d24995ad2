/*
 * Request to resend the verification email for the identity with this id.
 */
package com.velrivex.invest.domain.identity

class ResendEmailAction(
        val identityId: String
)
