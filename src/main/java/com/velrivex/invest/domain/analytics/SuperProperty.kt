/*
 * Base for super properties: a key, a nullable string value and a set-once flag.
 */
package com.velrivex.invest.domain.analytics

sealed class SuperProperty(
    val key: String,
    val value: String? = null,
    val isSetOnce: Boolean = false
)
