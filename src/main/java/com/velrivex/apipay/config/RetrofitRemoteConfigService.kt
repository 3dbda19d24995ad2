/*
 * Implements RemoteConfigService over the Retrofit API. A Success entity is converted to
 * RemoteConfig and a ResultError passes through unchanged.
 */
package com.velrivex.apipay.config

import com.velrivex.invest.domain.ResultError
import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.remoteconfig.model.RemoteConfig
import com.velrivex.invest.domain.remoteconfig.service.RemoteConfigService
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class RetrofitRemoteConfigService(private val api: RetrofitRemoteConfigApi) : RemoteConfigService {

    /**
     * subscribeOn(Schedulers.io()) runs the request on the IO scheduler whichever thread
     * subscribes.
     */
    override fun fetch(): Single<Result<RemoteConfig>> =
        api.fetch()
            .map {
                when (it) {
                    is Success -> Success(it.value.toRemoteConfig())
                    is ResultError -> it
                }
            }
            .subscribeOn(Schedulers.io())
}
