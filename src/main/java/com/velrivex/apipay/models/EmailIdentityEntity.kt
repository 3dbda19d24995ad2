/*
 * Moshi-mapped JSON shape of one email identity, with its primary and verified flags.
 */
package com.velrivex.apipay.models

import com.squareup.moshi.Json

data class EmailIdentityEntity(
  @Json(name = "id")
  val id: String,
  @Json(name = "email")
  val email: String,
  @Json(name = "isPrimary")
  val isPrimary: Boolean,
  @Json(name = "isVerified")
  val isVerified: Boolean
)
