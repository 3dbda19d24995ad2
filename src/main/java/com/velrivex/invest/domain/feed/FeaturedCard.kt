/*
 * Holds a titled, categorized feed card that may list collections and coins; either list can be
 * null, and id, type and position go to Card2.
 */
package com.velrivex.invest.domain.feed

data class FeaturedCard(
        val cardId: String,
        val cardType: String,
        val cardPosition: Int,
        val title: String,
        val category: String,
        val collections: List<CollectionInfo>?,
        val coins: List<Coin>?
) : Card2(cardId, cardType, cardPosition)
