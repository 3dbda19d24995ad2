/*
 * Holds one article's data: a required title and id, plus an optional image, summary, category,
 * color, links and navigation.
 */
package com.velrivex.invest.domain.feed

data class Article(
        val imageUrl: String? = null,
        val title: String,
        val summary: String? = null,
        val id: String,
        val category: String? = null,
        val color: Int? = null,
        val shareUrl: String? = null,
        val contentUrl: String? = null,
        val navigation: Navigation? = null
)
