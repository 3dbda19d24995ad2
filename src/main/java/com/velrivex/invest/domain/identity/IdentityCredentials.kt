/*
 * Holds an identity id and a password; the overridden toString prints asterisks instead of the
 * password.
 */
package com.velrivex.invest.domain.identity

data class IdentityCredentials(
            val identityId: String,
            val password: String
    ) {
        override fun toString(): String = "SetPrimaryEmailAction(identityId=$identityId, password=****)"
    }
