/*
 * Records how far one item, found by its id, moved in the list.
 */
package com.velrivex.invest.domain.market.item

data class MoveTrack(val itemId: String, val change: Int)
