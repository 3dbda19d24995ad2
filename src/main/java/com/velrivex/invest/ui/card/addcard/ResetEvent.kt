/*
 * Starts a metadata lookup for the latest state's raw card number.
 */
package com.velrivex.invest.ui.card.addcard

object ResetEvent : AddCardEvent()
