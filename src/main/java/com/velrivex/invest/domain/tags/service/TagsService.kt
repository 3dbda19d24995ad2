package com.velrivex.invest.domain.tags.service

/**
 * Declares no members, so any implementation satisfies it.
 */
interface TagsService {
}
