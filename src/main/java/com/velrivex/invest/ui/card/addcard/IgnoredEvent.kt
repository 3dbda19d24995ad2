/*
 * The reducer returns the previous state unchanged for this event.
 */
package com.velrivex.invest.ui.card.addcard

object IgnoredEvent : AddCardEvent()
