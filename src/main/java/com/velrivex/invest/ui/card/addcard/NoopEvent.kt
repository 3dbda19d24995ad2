/*
 * When reduced, this clears metadata progress and both stored error fields.
 */
package com.velrivex.invest.ui.card.addcard

object NoopEvent : AddCardEvent()
