/*
 * Carries one entered PIN to the actions transformer for comparison.
 */
package com.velrivex.invest.domain.balances

data class UnlockPinAction(val pin: String)
