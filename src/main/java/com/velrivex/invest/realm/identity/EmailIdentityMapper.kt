/*
 * Converts email identities between the domain model and Realm entities field by field, in both
 * directions; the list versions map each element in order.
 */
package com.velrivex.invest.realm.identity

import com.velrivex.invest.domain.customers.EmailIdentity

internal fun EmailIdentityEntity.toEmailIdentity() = EmailIdentity(id, email, isPrimary, isVerified)

internal fun EmailIdentity.toEntity() = EmailIdentityEntity().also {
  it.id = id
  it.email = email
  it.isPrimary = isPrimary
  it.isVerified = isVerified
}

internal fun List<EmailIdentity>.toEntities() = map { it.toEntity() }

internal fun List<EmailIdentityEntity>.toEmailIdentities() = map { it.toEmailIdentity() }
