/*
 * Identities grouped under the JSON keys max, facebook and email, each of them nullable.
 */
package com.velrivex.apipay.models

import com.squareup.moshi.Json

data class IdentityMap(
  @Json(name = "max")
  val max: Map<String, Int>?,
  @Json(name = "facebook")
  val facebook: List<FacebookIdentityEntity>?,
  @Json(name = "email")
  val emails: List<EmailIdentityEntity>?
)
