/*
 * A tag with an id, a name and a TagType classification.
 */
package com.velrivex.invest.domain.tags

data class Tag(
    val id: String,
    val name: String,
    val type: TagType
)
