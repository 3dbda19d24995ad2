/*
 * Customer profile as decoded from JSON, turned into the domain Customer and Limit objects by the
 * extension functions in CustomerEntityExtension. Only id, acl, identities and email have no
 * default values, so they must be supplied; acl and identities accept null.
 */
package com.velrivex.apipay.models

import com.squareup.moshi.Json

/**
 * toCustomer looks up flags and featureSwitches by key, and a missing key counts as false.
 */
data class CustomerEntity(
    @Json(name = "id") val id: String,
    @Json(name = "accounts") val accounts: List<AccountEntity> = listOf(),
    @Json(name = "acl") val acl: AclEntity?,
    @Json(name = "firstName") val firstName: String = "",
    @Json(name = "lastName") val lastName: String = "",
    @Json(name = "identities") val identities: IdentityMap?,
    @Json(name = "isEmailVerified") val isEmailVerified: Boolean = false,
    @Json(name = "isPhoneVerified") val isPhoneVerified: Boolean = false,
    @Json(name = "email") val email: String,
    @Json(name = "limits") val limits: LimitMap? = null,
    @Json(name = "createDate") val createDate: Long = 0,
    @Json(name = "flags") val flags: Map<String, Boolean> = mapOf(),
    @Json(name = "featureSwitches") val featureSwitches: Map<String, Boolean>? = mapOf(),
    @Json(name = "baseCurrencyCode") val baseCurrencyCode: String = "",
    @Json(name = "country") val countryCode: String = ""
)
