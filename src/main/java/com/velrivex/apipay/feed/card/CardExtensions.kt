/*
 * Converts parsed JSON:API feed resources into domain cards. toFeedCards sends each resource to a
 * converter chosen by its entity class. A converter returns null when a required field is missing
 * or fails to convert, and the list drops such cards along with resources of any other class.
 * Nested articles, collections, coins, CTAs and allocations go through shared helpers that also
 * return null on missing data. For articles, the card's type string decides which fields are
 * required.
 */
package com.velrivex.apipay.feed.card

import com.velrivex.apipay.article.toNavigation
import com.velrivex.apipay.models.ArticleEntity
import com.velrivex.apipay.models.CoinEntity
import com.velrivex.apipay.models.CollectionAllocationEntity
import com.velrivex.apipay.models.CollectionEntity
import com.velrivex.apipay.models.CtaEntity
import com.velrivex.apipay.moshi.ColorAdapter
import com.velrivex.invest.domain.feed.Article
import com.velrivex.invest.domain.feed.ArticleCard
import com.velrivex.invest.domain.feed.Card2
import com.velrivex.invest.domain.feed.Coin
import com.velrivex.invest.domain.feed.CollectionAllocation
import com.velrivex.invest.domain.feed.CollectionCard
import com.velrivex.invest.domain.feed.CollectionInfo
import com.velrivex.invest.domain.feed.Cta
import com.velrivex.invest.domain.feed.FeaturedCard
import com.velrivex.invest.domain.feed.SegmentCard
import moe.banana.jsonapi2.Resource

fun List<Resource>.toFeedCards(): List<Card2> {
    // The order follows the resource list. For example, an articleCard with a null position, a
    // valid collectionCard and a resource of another class give a one-element list.
    return mapNotNull { resource ->
        when (resource) {
            is ArticleCardEntity -> resource.toFeedArticleCard()
            is CollectionCardEntity -> resource.toFeedCollectionCard()
            is SegmentCardEntity -> resource.toFeedSegmentCard()
            is FeaturedCardEntity -> resource.toFeaturedCard()
            else -> null
        }
    }
}


fun ArticleCardEntity.toFeedArticleCard(): ArticleCard? {
    // The id and type come from Resource and are passed on without checks. Only the position and
    // the converted article are required.
    val id = this.id
    val type = this.type
    val position = this.position ?: return null
    // The card's own type string selects the article rules in toFeedArticle. A type other than the
    // two it handles yields null, which drops this card.
    val article = this.article?.toFeedArticle(this.type) ?: return null

    return ArticleCard(
            cardId = id,
            cardType = type,
            cardPosition = position,
            article = article
    )
}

fun CollectionCardEntity.toFeedCollectionCard(): CollectionCard? {
    val id = this.id
    val position = this.position ?: return null
    val type = this.type
    // A collection without a key or a valid cta makes the whole card null.
    val collection = this.collection?.toFeedCollection() ?: return null

    return CollectionCard(
            cardId = id,
            cardPosition = position,
            cardType = type,
            collectionInfo = collection
    )
}

fun SegmentCardEntity.toFeedSegmentCard(): SegmentCard? {
    val id = this.id
    val type = this.type
    val position = this.position ?: return null
    // A null color string gives null and drops the card. Otherwise ColorAdapter parses it.
    val color = this.color.toHexColor() ?: return null
    val imageUrl = this.imageUrl ?: return null
    val title = this.title ?: return null
    // Button texts are optional and are passed through as they are.
    val showButtonText = this.showButtonText
    val hideButtonText = this.hideButtonText
    // Category is required. After it, a missing articles list drops the card, but articles that
    // fail conversion are only left out, so an empty list is still kept.
    val category = this.category ?: return null
    // Articles are ordered by the part of their navigation
    val articles = this.articles?.toFeedArticles(this.type)?.sortedBy { it.navigation?.part }
            ?: return null
    // Collection and coins are optional here. A missing or invalid one becomes null while the card
    // is kept.
    val collection = this.collection?.toFeedCollection()
    val coins = this.coins?.toFeedCoins()

    return SegmentCard(
            cardId = id,
            cardType = type,
            cardPosition = position,
            color = color,
            imageUrl = imageUrl,
            title = title,
            category = category,
            showButtonText = showButtonText,
            hideButtonText = hideButtonText,
            articles = articles,
            coins = coins,
            collectionInfo = collection
    )
}

fun FeaturedCardEntity.toFeaturedCard(): FeaturedCard? {
    val id = this.id
    val type = this.type
    val position = this.position ?: return null
    val title = this.title ?: return null
    val category = this.category ?: return null

    // Collections that fail are skipped one by one. Coins differ: one invalid coin makes the whole
    // coin list null.
    val collections = this
            .collections
            ?.mapNotNull { it.toFeedCollection() }

    val coins = this
            .coins
            ?.toFeedCoins()

    return FeaturedCard(
            cardId = id,
            cardType = type,
            cardPosition = position,
            title = title,
            category = category,
            collections = collections,
            coins = coins
    )
}

fun ArticleEntity.toFeedArticle(cardType: String): Article? {
    return when (cardType) {
    "segmentCard" -> {
        val id = this.id ?: return null
        val title = this.title ?: return null
        val summary = this.summary
        // For segment articles, id, title and navigation are required and summary may be null. A
        // missing navigation drops only this article.
        val navigation = this.navigation?.toNavigation() ?: return null

        Article(
                id = id,
                title = title,
                summary = summary,
                navigation = navigation
        )
    }
    "articleCard" -> {
        // Article-card articles instead require an image URL, a color and a category, and they are
        // built without summary or navigation.
        val id = this.id ?: return null
        val imageUrl = this.imageUrl ?: return null
        val title = this.title ?: return null
        val color = this.color.toHexColor() ?: return null
        val category = this.category ?: return null

        Article(
                id = id,
                imageUrl = imageUrl,
                title = title,
                color = color,
                category = category
        )
    }
    else -> null
}
}

/**
 * A null string yields null without creating an adapter. Otherwise each call makes a new
 * ColorAdapter to parse the string.
 */
fun String?.toHexColor(): Int? = this?.let { ColorAdapter().fromJson(it) }


/**
 * Articles that fail are dropped one at a time, so the result can be shorter than the input, or
 * empty.
 */
fun List<ArticleEntity>.toFeedArticles(cardType: String): List<Article> {
    return mapNotNull { it.toFeedArticle(cardType) }
}

fun List<CoinEntity>.toFeedCoins(): List<Coin>? {
    // map is inline, so the return inside the lambda exits toFeedCoins itself. One coin without a
    // code or a valid cta makes the whole list null: three coins with the second lacking a cta
    // give null.
    return map {
        Coin(
                currencyCode = it.currencyCode ?: return null,
                cta = it.cta?.toFeedCta() ?: return null
        )
    }
}

fun CollectionEntity.toFeedCollection(): CollectionInfo? {
    // The key and cta are required. Allocations are optional, and if any allocation is incomplete
    // they become null without dropping the collection.
    return CollectionInfo(
            key = key ?: return null,
            cta = cta?.toFeedCta() ?: return null,
            allocations = allocations?.toFeedAllocations()
    )
}

fun CtaEntity.toFeedCta(): Cta? {
    // Both the button text and the link must be present, otherwise the result is null.
    return Cta(
            buttonText = buttonText ?: return null,
            buttonLink = buttonLink ?: return null
    )
}

fun List<CollectionAllocationEntity>.toFeedAllocations(): List<CollectionAllocation>? {
    // This follows the same all-or-nothing rule as coins, written as a loop. The first allocation
    // missing a code or percent returns null, and an empty input gives an empty list.
    val allocations = arrayListOf<CollectionAllocation>()

    forEach {
        val currencyCode = it.currencyCode ?: return null
        val percent = it.percent ?: return null
        allocations.add(CollectionAllocation(percent = percent, currencyCode = currencyCode))
    }

    return allocations
}
