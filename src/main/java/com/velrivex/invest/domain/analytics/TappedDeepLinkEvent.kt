/*
 * Builds a deep-link tap event from four UTM query parameters read off the uri, plus the given
 * utm_content and Branch fields. A null uri only drops the four uri-derived keys. mapNotNull
 * removes each pair whose value is null, and toMap rebuilds the map, so an empty string is still
 * sent, unlike the blank checks in the Plaid and widget events.
 */
package com.velrivex.invest.domain.analytics

import android.net.Uri

data class TappedDeepLinkEvent(
    private val uri: Uri?,
    private val utmContent: String?,
    private val branchId: String?,
    private val isBranchMatchGuaranteed: Boolean?
) : AnalyticsEvent("Tapped Deep Link", properties(
    uri,
    utmContent,
    branchId,
    isBranchMatchGuaranteed
)) {

    private companion object {
        // Only entries that have a value are sent.
        private fun properties(
            uri: Uri?,
            utmContent: String?,
            branchId: String?,
            isBranchMatchGuaranteed: Boolean?
        ): Map<String, Any> = mapOf(
            "utm_campaign" to uri?.getQueryParameter("utm_campaign"),
            "utm_content" to utmContent,
            "utm_medium" to uri?.getQueryParameter("utm_medium"),
            "utm_source" to uri?.getQueryParameter("utm_source"),
            "utm_term" to uri?.getQueryParameter("utm_term"),
            "e_branch_id" to branchId,
            "e_branch_match_guaranteed" to isBranchMatchGuaranteed
        ).mapNotNull { (key, value) ->
            value?.let { key to it }
        }.toMap()
    }
}
