/*
 * Sealed root of the add-card states: idle, error and success.
 */
package com.velrivex.invest.domain.rates

sealed class AddCardState {
}
