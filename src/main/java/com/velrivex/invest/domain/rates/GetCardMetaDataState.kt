/*
 * Sealed root of the metadata lookup states that CardStore emits.
 */
package com.velrivex.invest.domain.rates

sealed class GetCardMetaDataState
