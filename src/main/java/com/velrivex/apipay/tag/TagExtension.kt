/*
 * Converts tag entities into domain tags and skips any entity whose id, name or tag type is
 * missing or unrecognised.
 */
package com.velrivex.apipay.tag

import com.velrivex.invest.domain.tags.Tag
import com.velrivex.invest.domain.tags.TagType
import timber.log.Timber

fun List<TagEntity>.toTags(): List<Tag> {
    return this.mapNotNull { tagEntity -> tagEntity.toTag() }
}

/**
 * Each ?: return null exits the whole function, so no Tag is built for an incomplete entity.
 */
fun TagEntity.toTag(): Tag? {
    return Tag(
                id ?: return null,
                name ?: return null,
                convertTagType(tagType) ?: return null
        )
}

fun convertTagType(tagType: String?): TagType? =
        when (tagType) {
            "default" -> TagType.DEFAULT
            "category" -> TagType.CATEGORY
            "segment" -> TagType.SEGMENT
            else -> {
                // For example, a tagType of "promo" or null is logged here, toTag returns null and
                // toTags drops that entity.
                Timber.d("Unknown Tag type: $tagType")
                null
            }
        }
