/*
 * Buy event carrying the chosen FundingSource; it is a plain class, so equality is identity-based.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.domain.models.FundingSource

class FundingSourceAccountSelectedEvent(val account: FundingSource) : BuyEvent()
