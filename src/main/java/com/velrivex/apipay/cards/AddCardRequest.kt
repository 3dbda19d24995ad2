/*
 * Maps an AddCardAction into the card fields the server expects, nested under a fiatAccount key
 * when Moshi writes the body.
 */
package com.velrivex.apipay.cards

import com.velrivex.invest.domain.rates.AddCardAction
import com.squareup.moshi.Json

data class AddCardRequest(@Json(name = "fiatAccount") val account : FiatAccount) {

    /**
     * Every field except billingDistrict is asserted non-null with !!, so a missing value throws
     * NullPointerException while the request is being built, before anything is sent; cardNumber
     * and expiration are renamed to accountNumber and expiry.
     */
    constructor(action: AddCardAction) : this(
            FiatAccount(
                    action.id!!,
                    action.cardNumber!!,
                    action.expiration!!,
                    action.cvv!!,
                    action.accountType!!,
                    action.billingAddress1!!,
                    action.billingAddress2!!,
                    action.billingCity!!,
                    action.billingPostalCode!!,
                    action.billingCountryCode!!,
                    action.billingDistrict
            ))

    /**
     * Only billingDistrict is nullable, matching the one value taken from the action without an
     * assertion.
     */
    data class FiatAccount(
            @Json(name = "id") val id: String,
            @Json(name = "accountNumber") val accountNumber: String,
            @Json(name = "expiry") val expiry: String,
            @Json(name = "cvv") val cvv: String,
            @Json(name = "accountType") val accountType: String,
            @Json(name = "billingAddress1") val billingAddress1: String,
            @Json(name = "billingAddress2") val billingAddress2: String,
            @Json(name = "billingCity") val billingCity: String,
            @Json(name = "billingPostalCode") val billingPostalCode: String,
            @Json(name = "billingCountryCode") val billingCountryCode: String,
            @Json(name = "billingDistrict") val billingDistrict: String?
    )
}
