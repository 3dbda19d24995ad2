/*
 * Sealed base of people properties, holding a key, a value and three flags that subclasses
 * override.
 */
package com.velrivex.invest.domain.analytics

sealed class PeopleProperty(
    open val key: String,
    open val value: Any?,
    open val isSetOnce: Boolean,
    open val isUnion: Boolean,
    open val isIncrement: Boolean
)
