package com.velrivex.apipay.config

import com.velrivex.invest.domain.remoteconfig.model.RemoteConfig

/**
 * Only the polling interval gets a fallback (6000 ms); other optional settings stay null. The
 * account id is the "1" entry of unique_ids, or null.
 */
internal fun RemoteConfigEntity.toRemoteConfig() = RemoteConfig(
    minSupportedAppVersion = this.android.minSupportedAppVersion,
    currentAppVersion = this.android.currentAppVersion,
    c2cBusinessAccountId = this.global.uniqueIds["1"],
    pollingCustomerIntervalMillis = this.global.pollingCustomerIntervalMillis ?: 6000,
    socketIoAttempts = this.global.socketIoConfig?.attempts,
    socketIoDelayMillis = this.global.socketIoConfig?.delayMillis,
    socketIoMaxDelayMillis = this.global.socketIoConfig?.delayMaxMillis,
    socketIoRandomizationFactor = this.global.socketIoConfig?.randomizationFactor,
    featureGates = this.global.featureGates,
    shareLink = this.global.shareLink,
    pollingGabeTimeoutIntervalMillis = this.global.gabeTimeoutIntervalMillis,
)
