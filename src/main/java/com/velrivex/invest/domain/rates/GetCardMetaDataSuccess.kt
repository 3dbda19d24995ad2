/*
 * Wraps a CardMetaData as the success subclass of GetCardMetaDataState.
 */
package com.velrivex.invest.domain.rates

import com.velrivex.invest.domain.models.CardMetaData

data class GetCardMetaDataSuccess(val cardMetaData: CardMetaData) : GetCardMetaDataState()
