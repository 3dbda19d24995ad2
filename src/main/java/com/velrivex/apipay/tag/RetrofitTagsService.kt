/*
 * Adapts the tag endpoint to the domain TagsService. A successful list of tag entities becomes
 * domain tags, and the call runs on the IO scheduler.
 */
package com.velrivex.apipay.tag

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.tags.Tag
import com.velrivex.invest.domain.tags.service.TagsService
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single

class RetrofitTagsService(private val api: RetrofitTagsApi) : TagsService {
    override fun fetch(): Single<Result<List<Tag>>> =
            api.getTags().map { result ->
                when (result) {
                    is Success -> Success(result.value.toTags())
                    // Any other result carries no value and is passed through unchanged
                    else -> result as Result<List<Tag>>
                }
            }.subscribeOn(Schedulers.io())
}
