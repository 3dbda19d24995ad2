/*
 * Holds the card's issuer country, billing requirements and fiat account type.
 */
package com.velrivex.invest.domain.models

data class CardMetaData(
    val issuerCountry: String,
    val requirements: BillingRequirements,
    val fiatAccountType: FiatAccountType
)
