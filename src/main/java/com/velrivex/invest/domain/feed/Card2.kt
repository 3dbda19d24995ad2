/*
 * Base class for feed cards; id and type stay private, and only position can be read.
 */
package com.velrivex.invest.domain.feed

open class Card2(
        private val id: String,
        private val type: String,
        val position: Int
)
