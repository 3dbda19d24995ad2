/*
 * People property for a nullable customer id, with true as its third argument.
 */
package com.velrivex.invest.domain.analytics

data class CustomerIdProperty(private val customerId: String?) : StringPeopleProperty("p_customer_id", customerId, true)
