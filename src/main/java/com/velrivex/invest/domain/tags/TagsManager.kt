/*
 * Holds a TagsService from its constructor and declares no members of its own.
 */
package com.velrivex.invest.domain.tags

import com.velrivex.invest.domain.tags.service.TagsService

class TagsManager(
    private val tagsService: TagsService
) {

}
