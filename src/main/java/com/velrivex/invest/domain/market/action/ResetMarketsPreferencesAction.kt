/*
 * Wraps a list of markets preferences as one reset action value.
 */
package com.velrivex.invest.domain.market.action

import com.velrivex.invest.domain.model.MarketsPreference

data class ResetMarketsPreferencesAction(val list: List<MarketsPreference>)
