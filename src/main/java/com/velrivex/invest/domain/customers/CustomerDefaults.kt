package com.velrivex.invest.domain.customers

/**
 * Changing the default country code also changes Customer.EMPTY and isEmpty.
 */
class CustomerDefaults {
    companion object {
        /**
         * Default country code, used by the empty customer.
         */
        const val DEFAULT_COUNTRY_CODE = "US"
    }
}
