/*
 * Buy event that wraps a raw String without parsing or validating it.
 */
package com.velrivex.invest.ui.buy

data class AmountChanged(val string: String) : BuyEvent()
