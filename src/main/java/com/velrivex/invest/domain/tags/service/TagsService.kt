package com.velrivex.invest.domain.tags.service

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.tags.Tag
import io.reactivex.Single

/**
 * Fetches the tags the server knows.
 */
interface TagsService {
    fun fetch(): Single<Result<List<Tag>>>
}
