package com.velrivex.invest.domain.customers

/**
 * Each constant needs a branch in Customer.isFeatureEnabled.
 */
enum class CustomerFeature {
    /** Whether the user is eligible to set up recurring buys. */
    RECURRING_BUY
}
