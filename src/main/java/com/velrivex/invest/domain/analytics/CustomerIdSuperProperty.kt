/*
 * Super property for a nullable customer id, with true as its third argument.
 */
package com.velrivex.invest.domain.analytics

data class CustomerIdSuperProperty(private val customerId: String?) : SuperProperty("s_customer_id", customerId, true)
