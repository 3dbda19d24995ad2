/*
 * Converts the decoded customer into domain objects: a Customer with a chosen primary email and
 * flag values, and a list of deposit and withdraw limits built only from complete limit entries.
 */
package com.velrivex.apipay.models

import com.velrivex.invest.domain.customers.Customer
import com.velrivex.invest.domain.limits.Limit
import com.velrivex.invest.domain.limits.LimitAction

/**
 * accountId comes from the first account; with no accounts, calling toString on null gives the
 * text "null".
 */
fun CustomerEntity.toCustomer(): Customer = Customer(
    id = id,
    firstName = firstName,
    lastName = lastName,
    email = getPrimaryEmail(),
    isEmailVerified = isEmailVerified,
    isPhoneVerified = isPhoneVerified,
    createDate = createDate,
    flagShareLinkViewed = flags["ae"] ?: false,
    featureRecurringBuyEnabled = featureSwitches?.get("OKINAWA") ?: false,
    baseCurrencyCode = baseCurrencyCode,
    countryCode = countryCode,
    accountId = (accounts.firstOrNull()?.id).toString()
)

/**
 * Picks the identity email marked primary, else the last identity email listed, else the top-level
 * email.
 */
fun CustomerEntity.getPrimaryEmail(): String =
    identities?.emails?.find { it.isPrimary }?.email ?: identities?.emails?.lastOrNull()?.email ?: email

fun CustomerEntity.toLimits(): List<Limit> =
    listOfNotNull(
        limits?.deposit?.toLimit(LimitAction.DEPOSIT),
        limits?.withdraw?.toLimit(LimitAction.WITHDRAW)
    )

/**
 * Returns null unless all five amounts are present, so toLimits drops partial entries.
 */
fun LimitEntity.toLimit(action: LimitAction): Limit? {
    if (cap != null && used != null && available != null && min != null && max != null) {
        return Limit(
            action = action,
            cap = cap.toMoney(),
            used = used.toMoney(),
            available = available.toMoney(),
            min = min.toMoney(),
            max = max.toMoney()
        )
    }

    return null
}
