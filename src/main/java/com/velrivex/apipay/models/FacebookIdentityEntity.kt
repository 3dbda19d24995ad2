/*
 * Moshi-mapped Facebook identity made of an id and a required avatar entity.
 */
package com.velrivex.apipay.models

import com.squareup.moshi.Json

data class FacebookIdentityEntity(
  @Json(name = "id")
  val id: String,
  @Json(name = "avatar")
  val avatar: AvatarEntity
)
