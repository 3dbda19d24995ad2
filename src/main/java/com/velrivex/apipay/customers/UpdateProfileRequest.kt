/*
 * Builds a profile-update request body that pairs a customer profile with an update type string.
 */
package com.velrivex.apipay.customers

import com.velrivex.invest.domain.customers.District
import com.squareup.moshi.Json

data class UpdateProfileRequest(
  @Json(name = "customer") val customer: ProfileEntity,
  @Json(name = "updateType") val updateType: String
) {
  /**
   * Address-only shortcut: it passes district.code rather than the District into ProfileEntity and
   * fixes updateType to "address".
   */
  constructor(firstName: String, lastName: String, country: String, address1: String, city: String, district: District, postalCode: String) : this(
    ProfileEntity(
      firstName,
      lastName,
      country,
      address1,
      city,
      district.code,
      postalCode
    ),
    "address"
  )

}
