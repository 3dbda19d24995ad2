/*
 * Two billing data variants: full address, or postal code and country.
 */
package com.velrivex.invest.domain.models

sealed class BillingRequirements {
    object FullAddress: BillingRequirements()
    object PostalCodeAndCountry: BillingRequirements()
}
