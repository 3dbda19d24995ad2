/*
 * Base for string-valued people properties; it always passes false as the increment flag.
 */
package com.velrivex.invest.domain.analytics

sealed class StringPeopleProperty(
    override val key: String,
    override val value: String? = null,
    override val isSetOnce: Boolean = false,
    override val isUnion: Boolean = false
) : PeopleProperty(key, value, isSetOnce, isUnion, false)
