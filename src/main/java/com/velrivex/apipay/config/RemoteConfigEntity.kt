/*
 * Mutable Moshi-mapped classes for the remote configuration JSON, split into a global section
 * under "invest-global" and an Android section under "invest-android". Every property has a
 * default, so an absent key leaves an empty map, null or the "0.0.0" version string.
 * toRemoteConfig reads these objects to build the domain RemoteConfig.
 */
package com.velrivex.apipay.config

import com.squareup.moshi.Json

class RemoteConfigEntity {
    @Json(name = "invest-global")
    var global: RemoteConfigGlobal = RemoteConfigGlobal()

    @Json(name = "invest-android")
    var android: RemoteConfigAndroid = RemoteConfigAndroid()

    class RemoteConfigGlobal {
        // toRemoteConfig reads only the entry under key "1" from this map.
        @Json(name = "unique_ids")
        var uniqueIds: Map<String, String> = mapOf()

        @Json(name = "polling_customer_interval_millis")
        var pollingCustomerIntervalMillis: Long? = null

        @Json(name = "gabe_timeout_interval_millis")
        var gabeTimeoutIntervalMillis: Long? = null

        @Json(name = "websocket_reconnection")
        var socketIoConfig: SocketIoConfig? = null

        @Json(name = "feature_gates")
        var featureGates: Map<String, Boolean> = mapOf()

        @Json(name = "share_link")
        var shareLink: String? = null
    }

    class SocketIoConfig {
        @Json(name = "attempts")
        var attempts: Int? = null

        @Json(name = "delay_millis")
        var delayMillis: Long? = null

        @Json(name = "delay_max_millis")
        var delayMaxMillis: Long? = null

        @Json(name = "randomization_factor")
        var randomizationFactor: Double? = null
    }

    class RemoteConfigAndroid {
        @Json(name = "min_supported_app_version")
        var minSupportedAppVersion: String = "0.0.0"

        @Json(name = "current_version")
        var currentAppVersion: String = "0.0.0"
    }
}
