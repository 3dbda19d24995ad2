/*
 * Single shared state that addCardProcessor emits first for each action.
 */
package com.velrivex.invest.domain.rates

object AddCardIdle : AddCardState()
