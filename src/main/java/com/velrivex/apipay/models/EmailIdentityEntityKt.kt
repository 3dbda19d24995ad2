/*
 * Converts parsed email identities to domain EmailIdentity values; arguments are positional, so
 * their order must match the constructor.
 */
@file:JvmName("EmailIdentityEntityKt")

package com.velrivex.apipay.models

import com.velrivex.invest.domain.customers.EmailIdentity

fun EmailIdentityEntity.toEmailIdentity() = EmailIdentity(
  id, email, isPrimary, isVerified
)

fun List<EmailIdentityEntity>.toEmailIdentities() = map {
  it.toEmailIdentity()
}
