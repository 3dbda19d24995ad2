/*
 * Flattens the nested configuration entity into the single domain RemoteConfig.
 */
package com.velrivex.apipay.config

import com.velrivex.invest.domain.remoteconfig.model.RemoteConfig

/**
 * A missing polling interval becomes 6000 ms. The four websocket fields stay null when
 * "websocket_reconnection" is absent.
 */
internal fun RemoteConfigEntity.toRemoteConfig() = RemoteConfig(
    appVersionMinimumSupported = this.android.minSupportedAppVersion,
    appVersionCurrent = this.android.currentAppVersion,
    uniqueId1 = this.global.uniqueIds["1"],
    pollingCustomerIntervalMillis = this.global.pollingCustomerIntervalMillis ?: 6000,
    socketReconnectionAttempts = this.global.socketIoConfig?.attempts,
    socketReconnectionDelayMillis = this.global.socketIoConfig?.delayMillis,
    socketReconnectionDelayMaxMillis = this.global.socketIoConfig?.delayMaxMillis,
    socketReconnectionRandomizationFactor = this.global.socketIoConfig?.randomizationFactor,
    featureGates = this.global.featureGates,
    shareLink = this.global.shareLink,
    gabeTimeoutIntervalMillis = this.global.gabeTimeoutIntervalMillis,
)
