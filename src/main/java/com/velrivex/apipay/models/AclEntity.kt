/*
 * Holds per-feature permission flags as domain AclReason values for Moshi to read, and toAcls
 * turns them into Acl entries.
 */
package com.velrivex.apipay.models

import com.velrivex.invest.domain.customers.AclDisabled
import com.velrivex.invest.domain.customers.AclEnabled
import com.velrivex.invest.domain.customers.AclReason
import com.squareup.moshi.Json

/**
 * Every parameter has a default, so a no-argument entity enables only the first six features and
 * disables the last three.
 */
data class AclEntity(@Json(name = "deposit") val deposit: AclReason = AclEnabled(),
                     @Json(name = "linkBankAccount") val linkBankAccount: AclReason = AclEnabled(),
                     @Json(name = "order") val order: AclReason = AclEnabled(),
                     @Json(name = "unlinkFiatAccount") val unlinkBankAccount: AclReason = AclEnabled(),
                     @Json(name = "withdraw") val withdraw: AclReason = AclEnabled(),
                     @Json(name = "viewAccount") val viewAccount: AclReason = AclEnabled(),
                     @Json(name = "linkDebitCard") val linkDebitCard: AclReason = AclDisabled(""),
                     @Json(name = "spend") val spend: AclReason = AclDisabled(""),
                     @Json(name = "generateAddress") val generateAddress: AclReason = AclDisabled(""))
