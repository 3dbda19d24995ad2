package com.velrivex.invest.domain.analytics

/**
 * Use this for Long values. The value defaults to null, and every flag is passed to PeopleProperty
 * unchanged.
 */
sealed class LongPeopleProperty(
    override val key: String,
    override val value: Long? = null,
    override val isSetOnce: Boolean = false,
    override val isUnion: Boolean = false,
    override val isIncrement: Boolean = false
) : PeopleProperty(key, value, isSetOnce, isUnion, isIncrement)
