package com.velrivex.invest.domain.rates

/**
 * Title and detail are copied from the failed add-card result.
 */
data class AddCardError(private val title: String, private val detail: String) : AddCardState()
