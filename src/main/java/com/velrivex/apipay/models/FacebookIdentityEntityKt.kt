/*
 * Maps parsed Facebook identities to domain FacebookIdentity objects, converting each nested
 * avatar entity along the way.
 */
@file:JvmName("FacebookIdentityEntityKt")

package com.velrivex.apipay.models

import com.velrivex.invest.domain.identity.Avatar
import com.velrivex.invest.domain.identity.FacebookIdentity

fun List<FacebookIdentityEntity>.toFacebookIdentities() = map {
  it.toFacebookIdentity()
}

fun FacebookIdentityEntity.toFacebookIdentity() = FacebookIdentity(
  id,
  avatar.toAvatar()
)

/**
 * Passes the id and the three size URIs to Avatar by position.
 */
fun AvatarEntity.toAvatar() = Avatar(
  id,
  smallUri,
  mediumUri,
  largeUri
)
