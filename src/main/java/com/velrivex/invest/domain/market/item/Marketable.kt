package com.velrivex.invest.domain.market.item

/**
 * Sealed, so every implementation must live in this module and package.
 */
sealed interface Marketable
