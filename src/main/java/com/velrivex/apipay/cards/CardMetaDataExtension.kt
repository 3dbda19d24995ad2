/*
 * Converts server card metadata into the domain CardMetaData, or yields null when the billing
 * requirement is unrecognized.
 */
package com.velrivex.apipay.cards

import com.velrivex.invest.domain.models.BillingRequirements
import com.velrivex.invest.domain.models.CardMetaData
import com.velrivex.invest.domain.models.FiatAccountType

fun CardMetadataEntity.toCardMetaData(): CardMetaData? = requirements.toBillRequirements()?.let {
    CardMetaData(issuerCountry, it, accountType)
}

/**
 * Only the two known billing strings map to a value; any other string yields null, so
 * toCardMetaData returns null.
 */
private fun Requirement.toBillRequirements() = when (billing) {
    "fullAddress" -> BillingRequirements.FullAddress
    "postalCodeAndCountry" -> BillingRequirements.PostalCodeAndCountry
    else -> null
}
