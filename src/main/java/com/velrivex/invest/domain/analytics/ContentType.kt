/*
 * Two-value enum in which each constant supplies its own lowercase label through label().
 */
package com.velrivex.invest.domain.analytics

enum class ContentType {
    COIN {
        override fun label(): String = "coin"

    },
    COLLECTION {
        override fun label(): String = "collection"

    };

    abstract fun label(): String
}
