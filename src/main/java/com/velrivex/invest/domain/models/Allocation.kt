/*
 * Describes an allocation as an id and Money balance with an optional percent and currency; a
 * blank id marks a placeholder.
 */
package com.velrivex.invest.domain.models

import com.velrivex.invest.domain.currency2.Currency as Currency2
import java.math.BigDecimal

data class Allocation
constructor(
		val id: String,
		val balance: Money,
		val percent: BigDecimal?=null,
		val currency: Currency2? = null
) {
	val isNullAllocation get() = id.isBlank()

	// Builds that placeholder with a blank id and a zero balance in the given currency, so
	// isNullAllocation is true.
	constructor(currency: String): this("", Money("0", currency))
}
