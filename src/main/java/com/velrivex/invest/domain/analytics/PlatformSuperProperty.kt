/*
 * Super property s_platform, whose value defaults to "invest-android".
 */
package com.velrivex.invest.domain.analytics

data class PlatformSuperProperty(private val platform: String = "invest-android") : SuperProperty(
    key = "s_platform",
    value = platform
)
