/*
 * Part number, optional total, and optional next and previous links.
 */
package com.velrivex.invest.domain.feed

data class Navigation(
    val part: Int,
    val totalParts: Int?,
    val next: NavItem?,
    val previous: NavItem?
)
