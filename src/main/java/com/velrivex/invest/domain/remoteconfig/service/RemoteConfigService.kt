/*
 * Supplies the remote configuration as a Result, which RemoteConfigUpdater applies only on
 * Success.
 */
package com.velrivex.invest.domain.remoteconfig.service

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.remoteconfig.model.RemoteConfig
import io.reactivex.Single

interface RemoteConfigService {
    fun fetch(): Single<Result<RemoteConfig>>
}
