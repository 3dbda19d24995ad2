/*
 * Stateless marker that the taxes card epic emits after each dismissal write.
 */
package com.velrivex.invest.domain.model

object TaxesCardDismissedResult
