/*
 * Two internal mappers copy each customer field one to one between the Realm entity and the domain
 * model. A toEntity followed by toCustomer gives back the same field values. Both mappers run on
 * the caller's thread and touch no Realm instance.
 */
package com.velrivex.invest.realm.customers

import com.velrivex.invest.domain.customers.Customer

/**
 * The entity field country maps to countryCode.
 */
internal fun CustomerEntity.toCustomer(): Customer {
    // Named arguments tie each field to its parameter, so reordering Customer's constructor
    // parameters does not swap values.
    return Customer(
            id = id,
            firstName = firstName,
            lastName = lastName,
            email = email,
            isEmailVerified = isEmailVerified,
            isPhoneVerified = isPhoneVerified,
            createDate = createDate,
            flagShareLinkViewed = flagShareLinkViewed,
            featureRecurringBuyEnabled = featureRecurringBuyEnabled,
            baseCurrencyCode = baseCurrencyCode,
            countryCode = country,
            accountId = accountId
    )
}

/**
 * Inverse of toCustomer: countryCode goes to country. Adding a field to
 * Customer needs a line in both mappers.
 */
internal fun Customer.toEntity(): CustomerEntity {
    // Builds an unmanaged entity with default values and then overwrites every property. Nothing
    // is stored until the result is saved, as CustomerRealmRepository.save does.
    return CustomerEntity()
            .also {
                it.id = id
                it.firstName = firstName
                it.lastName = lastName
                it.email = email
                it.isEmailVerified = isEmailVerified
                it.isPhoneVerified = isPhoneVerified
                it.createDate = createDate
                it.flagShareLinkViewed = flagShareLinkViewed
                it.featureRecurringBuyEnabled = featureRecurringBuyEnabled
                it.baseCurrencyCode = baseCurrencyCode
                it.country = countryCode
                it.accountId = accountId
            }
}
