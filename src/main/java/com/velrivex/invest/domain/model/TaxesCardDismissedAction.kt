/*
 * Stateless input signal that the taxes card epic turns into a stored dismissal flag.
 */
package com.velrivex.invest.domain.model

object TaxesCardDismissedAction
