/*
 * Buy event that carries the new focus as an integer.
 */
package com.velrivex.invest.ui.buy

data class FocusChangedEvent(val focus: Int) : BuyEvent()
