package com.velrivex.invest.domain.market.action

import com.velrivex.invest.domain.market.item.MoveTrack
import com.velrivex.invest.domain.model.MarketsPreference

/**
 * Markets preferences together with the history of item moves made in the list.
 *
 * [list] holds the preferences.
 * [moveHistory] holds the position changes of the moved items.
 */
class MarketsSnapshot(
    val list: List<MarketsPreference>,
    val moveHistory: List<MoveTrack>
)
