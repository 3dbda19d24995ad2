/*
 * Base for Boolean people properties; value defaults to null, and union and increment are fixed
 * false.
 */
package com.velrivex.invest.domain.analytics

sealed class BooleanUserProperty(
    override val key: String,
    override val value: Boolean? = null,
    override val isSetOnce: Boolean = false
) : PeopleProperty(key, value, isSetOnce, false, false)
