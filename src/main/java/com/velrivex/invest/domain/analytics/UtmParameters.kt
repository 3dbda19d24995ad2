/*
 * Holds the five UTM query values read from a link, along with a creation time.
 */
package com.velrivex.invest.domain.analytics

import android.net.Uri
import java.util.Date

data class UtmParameters(
    val source: String?,
    val medium: String?,
    val campaign: String?,
    val content: String?,
    val term: String?,
    val createdAt: Date?
) {
    /**
     * With a null uri every UTM field is null, but createdAt still gets the current time.
     */
    constructor(uri: Uri?) : this(
        source = uri?.getQueryParameter("utm_source"),
        medium = uri?.getQueryParameter("utm_medium"),
        campaign = uri?.getQueryParameter("utm_campaign"),
        content = uri?.getQueryParameter("utm_content"),
        term = uri?.getQueryParameter("utm_term"),
        createdAt = Date()
    )

    /**
     * True when any UTM field is non-blank; createdAt is ignored, so a link with no utm_
     * parameters gives false.
     */
    fun hasParameters() = !(source.isNullOrBlank() &&
        medium.isNullOrBlank() &&
        campaign.isNullOrBlank() &&
        content.isNullOrBlank() &&
        term.isNullOrBlank())
}
