/*
 * Carries one fetched remote configuration; RemoteConfigUpdater always writes the non-null fields,
 * while a null in any nullable field leaves its stored preference unchanged.
 */
package com.velrivex.invest.domain.remoteconfig.model

data class RemoteConfig(
    val appVersionCurrent: String,
    val appVersionMinimumSupported: String,
    val uniqueId1: String?,
    val pollingCustomerIntervalMillis: Long,
    val socketReconnectionAttempts: Int?,
    val socketReconnectionDelayMillis: Long?,
    val socketReconnectionDelayMaxMillis: Long?,
    val socketReconnectionRandomizationFactor: Double?,
    val featureGates: Map<String, Boolean>?,
    val shareLink: String?,
    val gabeTimeoutIntervalMillis: Long?
)
