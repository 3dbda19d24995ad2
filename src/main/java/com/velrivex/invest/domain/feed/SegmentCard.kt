/*
 * Feed card with articles, optional coins and an optional collection link; CombineFunction fills
 * in the coin currencies and the collection in place.
 */
package com.velrivex.invest.domain.feed

data class SegmentCard(
    val cardId: String,
    val cardType: String,
    val cardPosition: Int,
    val color: Int,
    val imageUrl: String,
    val title: String,
    val category: String,
    val showButtonText: String?,
    val hideButtonText: String?,
    val articles: List<Article>,
    val coins: List<Coin>?,
    val collectionInfo: CollectionInfo?
) : Card2(cardId, cardType, cardPosition)
