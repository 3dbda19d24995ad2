package com.velrivex.invest.domain.market.item

/**
 * A row of the markets lists: coins, collections and the edit screen's headers.
 */
interface Marketable
