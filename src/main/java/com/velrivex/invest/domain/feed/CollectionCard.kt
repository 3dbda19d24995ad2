/*
 * Wraps a CollectionInfo as a feed card and passes its id, type and position to Card2.
 */
package com.velrivex.invest.domain.feed

data class CollectionCard(
        val cardId: String,
        val cardType: String,
        val cardPosition: Int,
        val collectionInfo: CollectionInfo
) : Card2(cardId, cardType, cardPosition)
