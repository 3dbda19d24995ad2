/*
 * People property with isUnion set, whose platform value defaults to "invest-android".
 */
package com.velrivex.invest.domain.analytics

class PlatformsPeopleProperty(platform: String = "invest-android") : StringPeopleProperty(
    key = "p_platforms",
    value = platform,
    isUnion = true
)
