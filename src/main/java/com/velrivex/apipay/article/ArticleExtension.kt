/*
 * Turns parsed article entities, whose fields are all nullable, into domain objects and drops any
 * object missing a required field. toArticle calls toNavigation, which calls toNavItem for the
 * next and previous links. A null at an inner level only empties that link or the navigation, so
 * the article is still built.
 */
package com.velrivex.apipay.article

import com.velrivex.apipay.feed.card.toHexColor
import com.velrivex.apipay.models.NavItemEntity
import com.velrivex.apipay.models.NavigationEntity
import com.velrivex.invest.domain.feed.Article
import com.velrivex.invest.domain.feed.NavItem
import com.velrivex.invest.domain.feed.Navigation

// Returns null when a required field is missing or the color can't be parsed.
internal fun SingleArticleEntity.toArticle(): Article? {
    return Article(
        imageUrl = imageUrl,
        title = title ?: return null,
        id = id ?: return null,
        category = category ?: return null,
        color = color?.toHexColor() ?: return null,
        shareUrl = shareUrl,
        contentUrl = contentUrl ?: return null,
        navigation = navigation?.toNavigation()
    )
}

internal fun NavigationEntity.toNavigation(): Navigation? {
    // Only part is required here, and totalParts passes through unchecked.
    return Navigation(
        part ?: return null,
        totalParts,
        next?.toNavItem(),
        previous?.toNavItem()
    )
}

private fun NavItemEntity.toNavItem(): NavItem? {
    return NavItem(title ?: return null, id ?: return null)
}
