/*
 * Closed set of three kinds that classify a Tag.
 */
package com.velrivex.invest.domain.tags

enum class TagType {
    DEFAULT,
    CATEGORY,
    SEGMENT
}
